package com.cylenor.ane;

import static com.cylenor.ane.AirSession.await;
import static com.cylenor.ane.AirSession.awaitJSON;
import static com.cylenor.ane.AirSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cylenor.net.clientserver.bingoAPI.BingoBot;

import java.util.ArrayList;
import java.util.List;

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

	/** Rows, columns, both diagonals and the four corners, each as its {x, y} squares. */
	private static final List<int[][]> LINES = new ArrayList<int[][]>();

	static {
		int[][] slash = new int[5][];
		int[][] backslash = new int[5][];
		for (int i = 0; i < 5; i++) {
			int[][] row = new int[5][];
			int[][] column = new int[5][];
			for (int j = 0; j < 5; j++) {
				row[j] = new int[] { j, i };
				column[j] = new int[] { i, j };
			}
			LINES.add(row);
			LINES.add(column);
			slash[i] = new int[] { i, 4 - i };
			backslash[i] = new int[] { i, i };
		}
		LINES.add(slash);
		LINES.add(backslash);
		LINES.add(new int[][] { { 0, 0 }, { 4, 0 }, { 0, 4 }, { 4, 4 } });
	}

	@BeforeClass
	public static void fastGames() throws Exception {
		AirSession.start();
		AirSession.server.bingoWaitMillis = 2500;
		AirSession.server.bingoBallMillis = 100;
		// the bingo game names a host of its own; this machine's server stands in for it
		System.setProperty("cylenor.gameserver", "localhost:" + AirSession.server.gamePort);
	}

	private int hellosBefore;

	@Before
	public void login() throws Exception {
		hellosBefore = AirSession.bingoHellos.get();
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

	private static JSONObject square(JSONObject card, int x, int y) {
		return card.getJSONArray("grid").getJSONArray(y).getJSONObject(x);
	}

	/** Whether the daubed squares fill a line that holds one of the given squares. */
	private static boolean fullLine(boolean[][] daubed, boolean[][] holding) {
		for (int[][] line : LINES) {
			boolean full = true;
			boolean holds = false;
			for (int[] square : line) {
				full &= daubed[square[1]][square[0]];
				holds |= holding[square[1]][square[0]];
			}
			if (full && holds) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Daubs each number called that the card holds until a line is full (with throughEarlyDaubs,
	 * one that holds a number the card came with daubed), then calls bingo;
	 * cylenorBingoCheckBingo must agree with the lines after every daub. The game's end fails it.
	 */
	private void daubUntilALine(JSONObject card, boolean throughEarlyDaubs) throws Exception {
		int id = card.getInt("id");
		boolean[][] daubed = new boolean[5][5];
		boolean[][] anywhere = new boolean[5][5];
		boolean[][] holding = new boolean[5][5];
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				daubed[y][x] = square(card, x, y).getBoolean("isDaubed");
				anywhere[y][x] = true;
				holding[y][x] = !throughEarlyDaubs || daubed[y][x] && square(card, x, y).getInt("number") != 99;
			}
		}
		for (int calls = 0; calls < 75; calls++) {
			List<Object> called = new JSONObject(await("com.cylenor.bingo.numberIsCalled", "", 5)).getJSONArray("numbers").toList();
			for (int y = 0; y < 5; y++) {
				for (int x = 0; x < 5; x++) {
					if (daubed[y][x] || !called.contains(square(card, x, y).getInt("number"))) {
						continue;
					}
					assertEquals("true", call("cylenorBingoDaubCard", id, x, y).toString());
					JSONObject daub = awaitJSON("com.cylenor.bingo.daubCard");
					assertTrue(daub.has("success"));
					assertTrue(square(daub.getJSONArray("cards").getJSONObject(0), x, y).getBoolean("isDaubed"));
					daubed[y][x] = true;
					assertEquals(String.valueOf(fullLine(daubed, anywhere)), call("cylenorBingoCheckBingo", id).toString());
					if (fullLine(daubed, holding)) {
						call("cylenorBingoCallBingo", id);
						assertEquals(250, awaitJSON("com.cylenor.bingo.callBingo").getInt("coinWon"));
						return;
					}
				}
			}
		}
		fail("no line filled in a game");
	}

	/**
	 * Buys a card some 30 numbers into the next game and joins it early. The numbers called before
	 * the join come back daubed: the first call after it lists them and one more.
	 */
	private JSONObject joinEarly() throws Exception {
		await("com.cylenor.bingo.gameState", "\"state\":\"playing\"", 20);
		Thread.sleep(30 * AirSession.server.bingoBallMillis);
		call("cylenorBingoBuyCards", 1);
		assertTrue(awaitJSON("com.cylenor.bingo.buyCards").has("success"));
		assertEquals("true", call("cylenorBingoCanJoinEarly").toString());
		call("cylenorBingoJoinEarly");
		JSONArray cards = awaitJSON("com.cylenor.bingo.cardsInPlay").getJSONArray("cards");
		assertEquals(1, cards.length());
		List<Object> called = awaitJSON("com.cylenor.bingo.numberIsCalled").getJSONArray("numbers").toList();
		List<Object> before = called.subList(0, called.size() - 1);
		int daubs = 0;
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				JSONObject square = square(cards.getJSONObject(0), x, y);
				int number = square.getInt("number");
				assertEquals(number == 99 || before.contains(number), square.getBoolean("isDaubed"));
				daubs += square.getBoolean("isDaubed") ? 1 : 0;
			}
		}
		assertTrue("no number called before the join is on the card", daubs > 1);
		return cards.getJSONObject(0);
	}

	@Test
	public void cardsBoughtBeforeAGameAreInPlayAndTheGameIsFollowed() throws Exception {
		JSONArray cards = buyBeforeAGame(2);
		assertEquals(2, cards.length());
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				int number = square(cards.getJSONObject(0), x, y).getInt("number");
				assertTrue(x == 2 && y == 2 ? number == 99 : number > 15 * x && number <= 15 * (x + 1));
			}
		}
		JSONObject called = awaitJSON("com.cylenor.bingo.numberIsCalled");
		JSONArray numbers = called.getJSONArray("numbers");
		assertEquals(numbers.getInt(numbers.length() - 1), called.getInt("lastNumber"));
		assertEquals("playing", called.getJSONObject("gameState").getString("state"));
		// the game's start said hello once
		assertEquals(1, AirSession.bingoHellos.get() - hellosBefore);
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
		JSONObject card = buyBeforeAGame(1).getJSONObject(0);
		int id = card.getInt("id");

		call("cylenorBingoCallBingo", id);
		assertEquals("toosoon", awaitJSON("com.cylenor.bingo.callBingo").getString("error"));
		call("cylenorBingoCheckBingo", 999);
		assertEquals("Card with id 999 not found", await("error"));
		assertEquals("false", call("cylenorBingoDaubCard", id, 5, 0).toString());
		assertEquals("Card column(x) out of bounds! Maximum allowed is 5", await("error"));
		// a number not called yet is refused
		List<Object> called = awaitJSON("com.cylenor.bingo.numberIsCalled").getJSONArray("numbers").toList();
		int x = 0;
		while (called.contains(square(card, x, 0).getInt("number"))) {
			x++;
		}
		assertEquals("false", call("cylenorBingoDaubCard", id, x, 0).toString());

		daubUntilALine(card, false);
	}

	@Test
	public void cardsBoughtDuringAGameJoinItEarly() throws Exception {
		joinEarly();
		assertEquals("false", call("cylenorBingoCanJoinEarly").toString());
	}

	/**
	 * Three games in one login: a card bought during the first and not joined plays in the
	 * second; after that, a card bought during the third can join it early and is paid for a line
	 * that holds a number called before the join.
	 */
	@Test
	public void laterGamesOfALoginTakeCardsBoughtDuringAGame() throws Exception {
		await("com.cylenor.bingo.gameState", "\"state\":\"playing\"", 20);
		call("cylenorBingoBuyCards", 1);
		assertTrue(awaitJSON("com.cylenor.bingo.buyCards").has("success"));
		assertEquals(1, new JSONObject(await("com.cylenor.bingo.cardsInPlay", "", 20)).getJSONArray("cards").length());
		await("com.cylenor.bingo.gameState", "\"state\":\"waiting\"", 20);

		daubUntilALine(joinEarly(), true);
	}

	@Test
	public void theAutoplayerPlaysARoundUpToAPaidBingo() throws Exception {
		BingoBot.start();
		assertEquals(250, new JSONObject(await("com.cylenor.bingo.callBingo", "coinWon", 40)).getInt("coinWon"));
	}
}
