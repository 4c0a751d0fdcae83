/*
 * Sets the game ID on the slot-machine singleton from an integer argument; unlike CylenorSpin it
 * does not check which game CylenorInit selected.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.GameSlotMachine;

public class CylenorSetGameID implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Integer gameID = args[0].getAsInt();
			GameSlotMachine.getInstance().setGameID(gameID);
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

}
