/*
 * Stores an integer number of seconds in API.requestTimeoutSeconds and logs the change at warn
 * level, so the message still prints when CylenorInit chose WARN.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;

public class CylenorSetRequestTimeout implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Integer timeout = args[0].getAsInt();
			API.getInstance().requestTimeoutSeconds = timeout;
			API.getInstance().getLogger().warn("Setting request timeout to " + timeout + " seconds.");
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

}
