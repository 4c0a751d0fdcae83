/*
 * Builds the table that maps each function name AIR calls to the Java FREFunction that handles it.
 * Every getFunctions call creates new handler instances, and dispose does nothing.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class CylenorContext extends FREContext{
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions()  {//exposes the Java functions available to AIR
		// this is where we define the Java functions accessible from AIR
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		try {
			functionMap.put("cylenorInit", new CylenorInit());
			functionMap.put("cylenorLogin", new CylenorLogin());
			functionMap.put("cylenorLogout", new CylenorLogout());
			functionMap.put("cylenorRegisterGuest", new CylenorRegisterGuest());
			functionMap.put("cylenorRegisterUser", new CylenorRegisterUser());
			functionMap.put("cylenorSpin", new CylenorSpin());
			functionMap.put("cylenorSetGameID", new CylenorSetGameID());
			functionMap.put("cylenorGetCharms", new CylenorGetCharms());
			functionMap.put("cylenorGetPasswordHash", new CylenorGetPasswordHash());
			functionMap.put("cylenorClaimLevelUp", new CylenorClaimLevelUp());
			functionMap.put("cylenorSendChat", new CylenorSendChat());
			functionMap.put("cylenorSendWhisper", new CylenorSendWhisper());
			functionMap.put("cylenorSetRequestTimeout", new CylenorSetRequestTimeout());
			functionMap.put("cylenorEquipCharms", new CylenorEquipCharms());
			functionMap.put("cylenorBingoBuyCards", new CylenorBingoBuyCards());
			functionMap.put("cylenorBingoDaubCard", new CylenorBingoDaubCard());
			functionMap.put("cylenorBingoCallBingo", new CylenorBingoCallBingo());
			functionMap.put("cylenorBingoCheckBingo", new CylenorBingoCheckBingo());
			functionMap.put("cylenorBingoCanJoinEarly", new CylenorBingoCanJoinEarly());
			functionMap.put("cylenorBingoJoinEarly", new CylenorBingoJoinEarly());
			

		}
		catch(Exception e) {
			// If a constructor throws, the entries added before it remain and this partial map is
			// still returned. The names after it would then be missing for AIR.
			e.printStackTrace();
		}
		
		return functionMap;
	}
}
