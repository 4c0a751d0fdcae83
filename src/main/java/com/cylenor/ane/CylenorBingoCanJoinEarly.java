package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.clientserver.bingoAPI.Player;

public class CylenorBingoCanJoinEarly implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		try {
			// Returns the flag as an AIR Boolean. On failure AIR gets null plus an "error" event.
			Boolean result = Player.getInstance().canJoinEarly();
			return FREObject.newObject(result.booleanValue());
		}
		catch(Exception e) {
			e.printStackTrace();
			arg0.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
	}

}
