/*
 * Registers a guest account from five AIR arguments (name, password, gender, avatar design,
 * environment) and reports the result as status events. On success the API passes a list whose
 * first two entries are sent back as username and password; on failure RegisterErrorCallback sends
 * the error text as {"error":text}.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.Callback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CylenorRegisterGuest implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String name = args[0].getAsString();
			String password = args[1].getAsString();
			Integer gender = args[2].getAsInt();
			Integer avatarDesign = args[3].getAsInt();
			String env = args[4].getAsString();
			API.getInstance().registerGuest(name, password, gender, avatarDesign, "123", "en-US", env, new RegisterSuccessCallback(),
					new RegisterErrorCallback());
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

	public static class RegisterSuccessCallback implements Callback<ArrayList<String>> {
		@Override
		public void callback(ArrayList<String> response) {
			// Expects at least two entries, index 0 the user name and index 1 the password; a
			// shorter list throws inside the callback and no success event is sent.
			String user = response.get(0);
			String password = response.get(1);
			HashMap<String, String> temp = new HashMap<String, String>();

			temp.put("username", user);
			temp.put("password", password);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.registerGuestSuccess", new Gson().toJson(temp));
		}
	}

	public static class RegisterErrorCallback implements Callback<String> {
		@Override
		public void callback(String response) {
			HashMap<String, Object> temp = new HashMap<String, Object>();

			temp.put("error", response);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.registerGuestError", new Gson().toJson(temp));

		}
	}
}
