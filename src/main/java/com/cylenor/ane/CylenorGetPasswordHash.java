package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;

public class CylenorGetPasswordHash implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		try {
			// Returns the hash synchronously as an AIR String. On failure AIR gets null plus an
			// "error" event.
			String password   = arg1[0].getAsString();
			return FREObject.newObject(API.getInstance().getPasswordHash(password));
		}
		catch(Exception e) {
			e.printStackTrace();
			arg0.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
	}
}
