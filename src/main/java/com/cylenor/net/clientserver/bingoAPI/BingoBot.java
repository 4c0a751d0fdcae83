/*
 * Turns on autoplay by installing listeners on GameBingo. They buy cards when the player has none,
 * join early when allowed, daub each called number on every card not yet paid out, call bingo once
 * an accepted daub completes a pattern, and print the cards as JSON. Server notifications and
 * replies drive these listeners, and all state lives in the Player, GameState and Card objects
 * they reach.
 */
package com.cylenor.net.clientserver.bingoAPI;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameBingo;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.bingoAPI.messages.BuyCardResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.DaubCardResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.GameStateResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.NumberIsCalledResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/*
	Autoplay AI for bingo
	Set up the callbacks in order to make the current player
	start buying cards in the game and markup cards
	automatically.
 */

public class BingoBot
{
	/**
	 * Each assignment replaces whatever listener was set before.
	 */
	public static void start()
	{
		GameBingo.getInstance().bingoGameStateCallback = new BingoGameStateCallback();
		GameBingo.getInstance().buyCardsCallback = new BingoBuyCardsCallback();
		GameBingo.getInstance().numberCalledCallback = new BingoNumberIsCalledCallback();
		GameBingo.getInstance().cardsInPlayCallback = new BingoCardsInPlayCallback();
		GameBingo.getInstance().sendDaubCallback = new BingoSendDaubCallback();
	}

	public static class BingoBuyCardsCallback implements Callback<BuyCardResponse>
	{
		/**
		 * Runs after a card purchase reply and ignores the reply itself; Player.canJoinEarly
		 * decides whether to join.
		 */
		public void callback(BuyCardResponse r)
		{
			// Autoplay callback

			if(Player.getInstance().canJoinEarly())
			{
				API.getInstance().getLogger().info("BOT: Can join early, joining");
				Player.getInstance().joinEarly();
			}
		}
	}

	public static class BingoCardsInPlayCallback implements Callback<Object>
	{
		public void callback(Object r)
		{
			// Autoplay callback

			ArrayList<HashMap<String, Object>> cards = Player.getInstance().getCardsForJSON();
			// Wraps the list under a "cards" key, so the output is a single object such as
			// {"cards":[...]}.
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("cards", cards);
			System.out.println(new Gson().toJson(temp));
		}
	}

	public static class BingoGameStateCallback implements Callback<GameStateResponse>
	{
		public void callback(GameStateResponse r)
		{
			// Autoplay callback

			if(Player.getInstance().hasCards() == false)
			{
				API.getInstance().getLogger().info("BOT: Player doesn't have any cards, buying one...");
				Player.getInstance().buyCards(2);
			}
		}
	}

	public static class BingoNumberIsCalledCallback implements Callback<NumberIsCalledResponse>
	{
		public void callback(NumberIsCalledResponse r)
		{
			// Autoplay callback
			// Check the card matrix and daub cards that match this number if possible

			int lastBall = GameState.getInstance().getLastNumberCalled();
			ArrayList<Card>cards = Player.getInstance().cards;

			int numCards = cards.size();

			for(int c = 0;c < numCards; c++)
			{
				Card card = cards.get(c);

				// Cards already paid out are skipped. The others are daubed with clientOnly false,
				// so each matching slot is also reported to the server.
				if(card.prizeGiven == false)
				{
					API.getInstance().getLogger().info("BOT: AUTO DAUB " + lastBall + " on " + numCards + " cards");
					card.daubSlotByValue(lastBall, false);
				}
			}
		}
	}

	public static class BingoSendDaubCallback implements Callback<DaubCardResponse>
	{
		public void callback(DaubCardResponse r)
		{
			// Autoplay callback

			// After a successful response, check pattern until bingo
			CardSlot cardslot = (CardSlot)r.sender;

			Card card = Player.getInstance().getCardByID(cardslot.cardid());

			// Bingo is checked only after the server accepts the daub. callBingo itself only logs
			// if the prize was already given.
			if(r.kserror.get_success())
			{
				API.getInstance().getLogger().info("BOT: Checking if bingo present...");

				if(card.isBingo())
				{
					API.getInstance().getLogger().info("BOT: Yes! calling...");
					card.callBingo();
				}
			}
		}
	}
}
