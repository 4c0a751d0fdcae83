/*
 * Checks a bingo card purchase request from AIR and passes it to the shared Player. Any rejection
 * becomes an "error" status event, and AIR gets null either way.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.bingoAPI.Player;

public class CylenorBingoBuyCards implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			int amount = args[0].getAsInt();
			// Only 1 to 4 cards are accepted. For example, 0 or 5 throws before the game check
			// runs.
			if(amount <= 0)
				throw new Exception("Must buy at least 1 card in bingo");
			if(amount > 4)
				throw new Exception("Must buy maximum 4 cards in bingo");
			
			if(API.getInstance().game.name.equals("bingo") == false)
				throw new Exception("Buying cards works only when game 'bingo' is set");
			
			Player.getInstance().buyCards(amount);
		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
		return null;
	}

}
