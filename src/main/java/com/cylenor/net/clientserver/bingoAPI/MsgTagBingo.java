/*
 * Gives names to the numeric message-type codes of the bingo protocol, and maps bingo-specific
 * field tags onto the generic custom game tag slots from Tag, so request and response code refer
 * to the same values.
 */
package com.cylenor.net.clientserver.bingoAPI;

import com.cylenor.net.messages.Tag;

public class MsgTagBingo {
	/**
	 * Codes run from 0xAB to 0xB4 and then from 0xBF to 0xC3, so a new message type needs a value
	 * not listed here.
	 */
	static public short GameState = 0xAB;
	static public short BuyCard = 0xAC;
	static public short NumberIsCalled = 0xAD;
	static public short CallBingo = 0xAE;
	static public short BingoCalled = 0xAF;
	static public short CardsInPlay = 0xB0;
	static public short DaubOnCard = 0xB1;
	static public short PlayersWithCards = 0xB2;
	static public short BuyPowerups = 0xB3;
	static public short UsePowerup = 0xB4;
	static public short ChangeTable = 0xBF;
	static public short MovedTable = 0xC0;
	static public short GetPowerups = 0xC1;
	static public short CollectPowerupBonus = 0xC2;
	static public short JoinExistingGame = 0xC3;
	
	static public Short TagPattern = Tag.kTagCustomGame1;
	static public Short TagNextPattern = Tag.kTagCustomGame2;
	static public Short TagTable = Tag.kTagCustomGame3;	
	static public Short TagFoodBought = Tag.kTagCustomGame4;
	static public Short TagPowerupEarning = Tag.kTagCustomGame5;
	static public Short TagPowerupFromCard = Tag.kTagCustomGame6;
	static public Short TagCardsInPlay = Tag.kTagCustomGame7;	
     
}
