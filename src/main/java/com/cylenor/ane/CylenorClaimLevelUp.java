/*
 * Starts a level-up prize claim. The call returns null at once, and LevelUpClaimedCallback, which
 * is passed to tryLevelUp, carries the server response to AIR when it arrives.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.LevelUpClaimPrizeResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CylenorClaimLevelUp  implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// This catch covers only exceptions thrown while tryLevelUp runs, not anything that
			// happens inside the callback later.
			API.getInstance().tryLevelUp(new LevelUpClaimedCallback());
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
	}
	
	/**
	 * Posts {"coinsEarned": n} as JSON on "com.cylenor.levelUpClaimed" through the shared static
	 * context.
	 */
	public static class LevelUpClaimedCallback implements Callback<LevelUpClaimPrizeResponse> {

		@Override
		public void callback(LevelUpClaimPrizeResponse data) {

			Map<String, Object> responseMap = new HashMap<String, Object>();
			responseMap.put("coinsEarned", data.coinsEarned);
			
			// The callback uses the static context set in createContext, not a passed-in one, so
			// that context must exist before the response is handled.
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.levelUpClaimed",new Gson().toJson(responseMap));
		}

	}
}
