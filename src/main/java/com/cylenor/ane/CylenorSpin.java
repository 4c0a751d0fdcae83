/*
 * Starts a slot-machine spin with a line count and bet from AIR, after checking that "slots" is
 * the selected game. The result comes back through two callbacks created per call: success sends
 * the player's coin total and the coins won, failure sends the response's error text.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.API.GameSlotMachine;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.PlaySlotMachineResponse;
import com.google.gson.Gson;

import java.util.HashMap;

public class CylenorSpin implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Integer lines = args[0].getAsInt();
			Integer bet = args[1].getAsInt();
			// Any other game, such as bingo, makes this throw, so no spin is sent and the message
			// reaches AIR as an "error" event.
			if (!API.getInstance().game.name.equals("slots")) {
				throw new Exception("Spinning works only when game 'slots' is set");
			}
			GameSlotMachine.getInstance().spin(lines, bet, new PlayResponseSuccessCallback(), new PlayResponseFailedCallback());
		} catch (Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

	public static class PlayResponseSuccessCallback implements Callback<PlaySlotMachineResponse> {
		@Override
		public void callback(PlaySlotMachineResponse response) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			// Keys are renamed for AIR: playerCoinTotal becomes coinTotal, e.g.
			// {"coinTotal":1200,"totalCoinsWon":50}.
			temp.put("coinTotal", response.playerCoinTotal);
			temp.put("totalCoinsWon", response.totalCoinsWon);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.spinSuccess", new Gson().toJson(temp));
			
		}
	}

	public static class PlayResponseFailedCallback implements Callback<PlaySlotMachineResponse> {
		@Override
		public void callback(PlaySlotMachineResponse response) {
			HashMap<String, Object> temp = new HashMap<String, Object>();

			temp.put("error", response.errorString);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.spinError", new Gson().toJson(temp));
			
		}
	}
}
