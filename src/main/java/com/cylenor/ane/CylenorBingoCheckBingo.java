/*
 * Tells AIR whether a given card counts as a bingo, after first checking that the active game is
 * "bingo". Failures arrive as an "error" event with a null return.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.bingoAPI.Card;
import com.cylenor.net.clientserver.bingoAPI.Player;

public class CylenorBingoCheckBingo implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			if(API.getInstance().game.name.equals("bingo") == false)
				throw new Exception("Checking bingo works only when game 'bingo' is set");
			int cardid = args[0].getAsInt();
			Card card = Player.getInstance().getCardByID(cardid);
			if(card != null) {
				Boolean result = card.isBingo();
				return FREObject.newObject(result.booleanValue());
			}
			else {
				// Unlike the call-bingo function, an unknown id is thrown here. AIR then sees an
				// "error" event with this message and gets null, not false.
				throw new Exception("Card with id " + cardid + " not found");
			}

		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
	}

}
