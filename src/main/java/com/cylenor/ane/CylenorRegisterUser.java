/*
 * Registers a full account from seven AIR arguments and reports through two status events:
 * "com.cylenor.registerUserSuccess" with empty data, or "com.cylenor.registerUserError" with
 * {"error":text}.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.Callback;
import com.google.gson.Gson;

import java.util.HashMap;

public class CylenorRegisterUser implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String avatarName = args[0].getAsString();
			String email = args[1].getAsString();
			String password = args[2].getAsString();
			// getAsInt fails for a non-integer argument, which ends the call with an "error"
			// event.
			Integer birthdayDD = args[3].getAsInt();
			Integer birthdayMM = args[4].getAsInt();
			Integer birthdayYY = args[5].getAsInt();
			String env = args[6].getAsString();
			// The order differs from the AIR arguments: email and password come first, and the
			// avatar name follows the birthday passed as separate day, month and year ints.
			API.getInstance().registerUser(email, password, birthdayDD, birthdayMM, birthdayYY, avatarName, "123", "en-US", env,
					new RegisterSuccessCallback(), new RegisterErrorCallback());
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

	public static class RegisterSuccessCallback implements Callback<String> {
		@Override
		public void callback(String response) {
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.registerUserSuccess", "");
		}
	}

	public static class RegisterErrorCallback implements Callback<String> {
		@Override
		public void callback(String response) {
			HashMap<String, Object> temp = new HashMap<String, Object>();

			temp.put("error", response);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.registerUserError", new Gson().toJson(temp));

		}
	}
}
