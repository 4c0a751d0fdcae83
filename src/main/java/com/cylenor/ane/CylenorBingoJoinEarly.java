/*
 * Asks the shared Player to join the bingo round early. AIR gets null whether or not this
 * succeeds, and failures show up only as an "error" status event.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.clientserver.bingoAPI.Player;

public class CylenorBingoJoinEarly implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Player.getInstance().joinEarly();
		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
		return null;
	}

}
