/*
 * Asks the shared Player whether joining early is allowed and returns the answer to AIR as a
 * boolean. On failure it dispatches an "error" event and returns null.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.clientserver.bingoAPI.Player;

public class CylenorBingoCanJoinEarly implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Boolean result = Player.getInstance().canJoinEarly();
			return FREObject.newObject(result.booleanValue());
		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
	}

}
