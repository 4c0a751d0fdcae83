/*
 * Passes name, password hash and environment from AIR to API.login; the outcome arrives later
 * through the login callbacks installed by CylenorInit, and argument or call failures become an
 * "error" event.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;

public class CylenorLogin implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String name = args[0].getAsString();
			String passwordHash = args[1].getAsString();
			String env = args[2].getAsString();
			args[3].getAsString();

			API.getInstance().login(name, passwordHash, "123", "en-US", env);
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

}
