/*
 * Marks one slot on a player's bingo card, given as column x and row y. It checks the game, the
 * card, whether the prize was already given, and the coordinate bounds first. Failures reach AIR
 * through the return value and, in most cases, a status event.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.bingoAPI.CardPat;
import com.cylenor.net.clientserver.bingoAPI.Card;
import com.cylenor.net.clientserver.bingoAPI.Player;

/**
 * Returns false when the card is missing, its prize was already given, or the daub is refused,
 * and after any exception, which is also reported as an "error" event. Returns true on success.
 */
public class CylenorBingoDaubCard implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Stays true unless the catch runs. The early returns inside the try hand back false
		// directly.
		boolean success = true;
		try {
			int cardid = args[0].getAsInt();
			int x = args[1].getAsInt();
			int y = args[2].getAsInt();

			if(API.getInstance().game.name.equals("bingo") == false)
				throw new Exception("Daubing cards works only when game 'bingo' is set");
			
			Card card = Player.getInstance().getCardByID(cardid);
			if(card != null) {
				if(!card.prizeGiven) {
			        API.getInstance().getLogger().info("Daub " + x + ", " + y + " on card " + cardid);
					// Bounds are zero-based and exclude the maximum. With MAX_COLS of 5, x may be
					// 0 through 4, and x = 5 throws.
					if(x >= CardPat.MAX_COLS || x < 0) {
						throw new Exception("Card column(x) out of bounds! Maximum allowed is " + CardPat.MAX_COLS);
					}
					if(y >= CardPat.MAX_ROWS || y < 0) {
						throw new Exception("Card row(y) out of bounds! Maximum allowed is " + CardPat.MAX_ROWS);
					}
					// A refused daub returns false without dispatching any event.
					if (!card.daubSlotByCoords(x, y)) {
						//daub denied
						return FREObject.newObject(false);
					}
				}
				else {
					Cylenor.sendError("com.cylenor.bingo.daubCard","wrongvalueorbingocalled");
					return FREObject.newObject(false);
				}
			}
			else {
				Cylenor.sendError("com.cylenor.bingo.daubCard","nocard");
				return FREObject.newObject(false);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			success = false;
		}
		// Building the boolean result can throw FREWrongThreadException, and in that case null is
		// returned instead.
		try {
			return FREObject.newObject(success);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
