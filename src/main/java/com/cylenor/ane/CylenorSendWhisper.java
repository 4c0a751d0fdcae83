/*
 * Sends a whisper with the given text to the user whose integer ID is args[0]; a failure to read
 * the arguments or to send is reported as an "error" event.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;

public class CylenorSendWhisper implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Integer targetUser = args[0].getAsInt();
			String text = args[1].getAsString();
			API.getInstance().sendWhisper(targetUser, text);
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

}
