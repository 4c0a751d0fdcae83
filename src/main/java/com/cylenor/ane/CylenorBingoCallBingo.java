/*
 * Calls bingo on one of the player's cards, chosen by an integer id from AIR, once the current
 * game is confirmed to be named "bingo". The function returns null in every case.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.bingoAPI.Card;
import com.cylenor.net.clientserver.bingoAPI.Player;

public class CylenorBingoCallBingo implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			if(API.getInstance().game.name.equals("bingo") == false)
				throw new Exception("Calling bingo works only when game 'bingo' is set");
			int cardid = args[0].getAsInt();
			Card card = Player.getInstance().getCardByID(cardid);
			// An unknown id is not thrown. It is posted as {"error":"nocard"} on event
			// "com.cylenor.bingo.callBingo" through the static context, not as the generic "error"
			// event.
			if(card != null) {
				card.callBingo();
			}
			else
				Cylenor.sendError("com.cylenor.bingo.callBingo","nocard");

		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
		return null;
	}

}
