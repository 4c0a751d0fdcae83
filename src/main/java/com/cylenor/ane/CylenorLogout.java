/*
 * Starts a logout on the API singleton with two callbacks that report to AIR: success as
 * "com.cylenor.logoutSuccess" with empty data, failure as {"error":text} under
 * "com.cylenor.logoutError".
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.Callback;
import com.google.gson.Gson;

import java.util.HashMap;

public class CylenorLogout implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// A fresh pair of callbacks is created per call; an exception while starting the
			// logout is sent as an "error" event instead.
			API.getInstance().logout(new LogoutSuccessCallback(), new LogoutErrorCallback());
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

	public static class LogoutSuccessCallback implements Callback<String> {

		@Override
		public void callback(String response) {
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.logoutSuccess", "");

		}
	}

	public static class LogoutErrorCallback implements Callback<String> {

		@Override
		public void callback(String response) {
			HashMap<String, Object> temp = new HashMap<String, Object>();

			temp.put("error", response);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.logoutError", new Gson().toJson(temp));

		}

	}
}
