package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;

/**
 * Argument: the message text, said to the whole town. Failures become an "error" status
 * event.
 */
public class CylenorSendChat implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String text = args[0].getAsString();
			API.getInstance().sendChat(text);
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

}
