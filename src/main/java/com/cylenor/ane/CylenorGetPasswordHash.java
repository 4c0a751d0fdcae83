/*
 * Hashes a password string from AIR through the API and returns the hash to AIR as a string in the
 * same call. Any failure, including a missing argument, yields an "error" event and null.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;

public class CylenorGetPasswordHash implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String password   = args[0].getAsString();
			return FREObject.newObject(API.getInstance().getPasswordHash(password));
		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
	}
}
