package com.cylenor.ane;

import static com.cylenor.ane.AirSession.await;
import static com.cylenor.ane.AirSession.awaitJSON;
import static com.cylenor.ane.AirSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylenor.net.clientserver.bingoAPI.BingoBot;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 16-21 through the function map against the stand-in server's bingo room, each as a new
 * player.
 */
public class BingoTest {

	@BeforeClass
	public static void fastGames() throws Exception {
		AirSession.start();
		AirSession.server.bingoWaitMillis = 2500;
		AirSession.server.bingoBallMillis = 100;
		// the bingo game names a host of its own; this machine's server stands in for it
		System.setProperty("cylenor.gameserver", "localhost:" + AirSession.server.gamePort);
	}

	@Before
	public void login() throws Exception {
		AirSession.loginNewUser("bingo");
	}

	@After
	public void logout() throws Exception {
		AirSession.logout();
	}

	/** Waits for a countdown with at least a second left, then buys. */
	private JSONArray buyBeforeAGame(int count) throws Exception {
		for (;;) {
			JSONObject state = awaitJSON("com.cylenor.bingo.gameStateUpdate");
			if ("waiting".equals(state.getString("state")) && state.getInt("secondsToStart") >= 1) {
				break;
			}
		}
		call("cylenorBingoBuyCards", count);
		assertTrue(awaitJSON("com.cylenor.bingo.buyCards").has("success"));
		return awaitJSON("com.cylenor.bingo.cardsInPlay").getJSONArray("cards");
	}

	@Test
	public void cardsBoughtBeforeAGameAreInPlayAndTheGameIsFollowed() throws Exception {
		JSONArray cards = buyBeforeAGame(2);
		assertEquals(2, cards.length());
		JSONArray grid = cards.getJSONObject(0).getJSONArray("grid");
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				int number = grid.getJSONArray(y).getJSONObject(x).getInt("number");
				assertTrue(x == 2 && y == 2 ? number == 99 : number > 15 * x && number <= 15 * (x + 1));
			}
		}
		JSONObject called = awaitJSON("com.cylenor.bingo.numberIsCalled");
		JSONArray numbers = called.getJSONArray("numbers");
		assertEquals(numbers.getInt(numbers.length() - 1), called.getInt("lastNumber"));
		assertEquals("playing", called.getJSONObject("gameState").getString("state"));
	}

	@Test
	public void buyingTakesOneToFourCards() throws Exception {
		call("cylenorBingoBuyCards", 0);
		assertEquals("Must buy at least 1 card in bingo", await("error"));
		call("cylenorBingoBuyCards", 5);
		assertEquals("Must buy maximum 4 cards in bingo", await("error"));
	}

	@Test
	public void calledNumbersAreDaubedUntilABingoIsPaid() throws Exception {
		JSONArray cards = buyBeforeAGame(1);
		int card = cards.getJSONObject(0).getInt("id");
		JSONArray grid = cards.getJSONObject(0).getJSONArray("grid");

		call("cylenorBingoCallBingo", card);
		assertEquals("toosoon", awaitJSON("com.cylenor.bingo.callBingo").getString("error"));
		call("cylenorBingoCheckBingo", 999);
		assertEquals("Card with id 999 not found", await("error"));
		call("cylenorBingoDaubCard", card, 5, 0);
		assertEquals("Card column(x) out of bounds! Maximum allowed is 5", await("error"));

		Set<Integer> daubed = new HashSet<Integer>();
		boolean triedUncalled = false;
		for (;;) {
			JSONArray numbers = awaitJSON("com.cylenor.bingo.numberIsCalled").getJSONArray("numbers");
			Set<Integer> calledNow = new HashSet<Integer>();
			for (int i = 0; i < numbers.length(); i++) {
				calledNow.add(numbers.getInt(i));
			}
			for (int y = 0; y < 5; y++) {
				for (int x = 0; x < 5; x++) {
					int number = grid.getJSONArray(y).getJSONObject(x).getInt("number");
					if (!triedUncalled && number != 99 && !calledNow.contains(number)) {
						assertFalse(call("cylenorBingoDaubCard", card, x, y).toString().equals("true"));
						triedUncalled = true;
					}
					if (!calledNow.contains(number) || !daubed.add(number)) {
						continue;
					}
					assertEquals("true", call("cylenorBingoDaubCard", card, x, y).toString());
					JSONObject daub = awaitJSON("com.cylenor.bingo.daubCard");
					assertTrue(daub.has("success"));
					assertTrue(daub.getJSONArray("cards").getJSONObject(0).getJSONArray("grid").getJSONArray(y).getJSONObject(x).getBoolean("isDaubed"));
					if (call("cylenorBingoCheckBingo", card).toString().equals("true")) {
						call("cylenorBingoCallBingo", card);
						assertEquals(250, awaitJSON("com.cylenor.bingo.callBingo").getInt("coinWon"));
						return;
					}
				}
			}
		}
	}

	@Test
	public void cardsBoughtDuringAGameJoinItEarly() throws Exception {
		await("com.cylenor.bingo.gameState", "\"state\":\"playing\"", 20);
		call("cylenorBingoBuyCards", 1);
		assertTrue(awaitJSON("com.cylenor.bingo.buyCards").has("success"));
		assertEquals("true", call("cylenorBingoCanJoinEarly").toString());
		call("cylenorBingoJoinEarly");
		JSONArray cards = awaitJSON("com.cylenor.bingo.cardsInPlay").getJSONArray("cards");
		assertEquals(1, cards.length());
		assertEquals("false", call("cylenorBingoCanJoinEarly").toString());
	}

	@Test
	public void theAutoplayerPlaysARoundUpToAPaidBingo() throws Exception {
		BingoBot.start();
		assertEquals(250, new JSONObject(await("com.cylenor.bingo.callBingo", "coinWon", 40)).getInt("coinWon"));
	}
}
