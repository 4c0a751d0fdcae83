package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.clientserver.bingoAPI.Player;

public class CylenorBingoJoinEarly implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		try {
			// Nothing is returned to AIR; failures surface only as an "error" event.
			Player.getInstance().joinEarly();
		}
		catch(Exception e) {
			e.printStackTrace();
			arg0.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
		return null;
	}

}
