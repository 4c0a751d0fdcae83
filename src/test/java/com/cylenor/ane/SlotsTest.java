/*
 * Runs the slot functions through the session as a freshly created player on slot game 7: spins
 * and their coin totals, the refusal of an unaffordable stake, the game check, charms, level
 * prizes, chat and the details log. Each test calls a function and then waits for the event its
 * answer arrives as, so the call and the matching await must stay paired. The whisper test adds a
 * second player on a socket of its own, whose messages are read from a queue instead of the
 * session's events. The charm reward test builds on spinUntilWon, which spins until a win.
 */
package com.cylenor.ane;

import static com.cylenor.ane.AirSession.await;
import static com.cylenor.ane.AirSession.awaitJSON;
import static com.cylenor.ane.AirSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameSlotMachine;
import com.cylenor.net.clientserver.InitializeConnectionRequest;
import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.Tag;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseConnectionFactory;
import com.cylenor.net.network.BaseConnectionManager;
import com.cylenor.net.network.MessageHandler;
import com.cylenor.net.network.PumpMessages;
import com.cylenor.net.network.nio.IOThreadPool;
import com.cylenor.types.ValuesDisconnectReason;
import com.cylenor.util.LoggerUtils;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 7-13 and 15 through the function map against the stand-in server, each as a new player.
 */
public class SlotsTest {

	/**
	 * Each test gets a new user, so coins, level and charms start from what a new player has.
	 */
	@Before
	public void login() throws Exception {
		AirSession.loginNewUser("slots");
		call("cylenorSetGameID", 7);
	}

	@After
	public void logout() throws Exception {
		AirSession.logout();
	}

	/** Spins 1 line of 100 until a spin wins; returns that spin's answer. */
	private JSONObject spinUntilWon() throws Exception {
		// At most 40 spins of one line at 100 each; the first spin with totalCoinsWon above zero
		// is returned, and if none wins the AssertionError fails the test.
		for (int i = 0; i < 40; i++) {
			call("cylenorSpin", 1, 100);
			JSONObject spin = awaitJSON("com.cylenor.spinSuccess");
			if (spin.getLong("totalCoinsWon") > 0) {
				return spin;
			}
		}
		throw new AssertionError("no spin won");
	}

	@Test
	public void pickingASlotMachineGetsItsDetailsLogged() throws Exception {
		// The cast to logback's Logger is what lets an appender be attached to the API logger.
		Logger logger = (Logger) API.getInstance().getLogger();
		// The appender adds lines on the thread that logs while the test thread streams the list,
		// so a copy-on-write list is used.
		List<String> lines = new CopyOnWriteArrayList<String>();
		AppenderBase<ILoggingEvent> appender = new AppenderBase<ILoggingEvent>() {
			@Override
			protected void append(ILoggingEvent e) {
				lines.add(e.getFormattedMessage());
			}
		};
		appender.start();
		logger.addAppender(appender);
		// INFO lets the details line through even after init has set the level to WARN.
		logger.setLevel(Level.INFO);
		call("cylenorSetGameID", 8);
		// The details come some time after the call, so the log is polled up to 50 times, 100 ms
		// apart, about five seconds.
		for (int i = 0; i < 50 && lines.stream().noneMatch(l -> l.startsWith(" Got slot machine details: gameID 8, progressive jackpot ")); i++) {
			Thread.sleep(100);
		}
		// The appender comes off the shared logger before the assert, so a failure leaves no
		// appender behind.
		logger.detachAppender(appender);
		assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith(" Got slot machine details: gameID 8, progressive jackpot ")));
	}

	@Test
	public void aSpinTakesTheStakeAndPaysTheWin() throws Exception {
		call("cylenorSpin", 2, 10);
		JSONObject first = awaitJSON("com.cylenor.spinSuccess");
		call("cylenorSpin", 2, 10);
		JSONObject second = awaitJSON("com.cylenor.spinSuccess");
		// The stake is lines times the per-line bet: if the first spin leaves 1000 coins and the
		// second wins 15, the second total must be 1000 - 20 + 15 = 995.
		assertEquals(first.getLong("coinTotal") - 20 + second.getLong("totalCoinsWon"), second.getLong("coinTotal"));

		// 20 lines at 100000 each is a stake of 2,000,000 coins; it is expected back as a
		// spinError event, not as the plain error event.
		call("cylenorSpin", 20, 100000);
		assertEquals("Not enough coins", awaitJSON("com.cylenor.spinError").getString("error"));
	}

	@Test
	public void spinningNeedsTheSlotsGame() throws Exception {
		// init with "bingo" switches the game, and the last call switches back to slots for the
		// logout.
		call("cylenorInit", "WARN", "bingo");
		call("cylenorSpin", 1, 10);
		assertEquals("Spinning works only when game 'slots' is set", await("error"));
		call("cylenorInit", "WARN", "slots");
	}

	@Test
	public void charmsAreListedAndOnlyOwnOnesEquipped() throws Exception {
		call("cylenorGetCharms");
		// The charm list comes as a JSON array on the totems event; a new player has three, and
		// the first starts out carried.
		JSONArray charms = new JSONArray(await("com.cylenor.totems"));
		assertEquals(3, charms.length());
		assertEquals("carried", charms.getJSONObject(0).getString("status"));

		call("cylenorEquipCharms", "{\"charms\":[{\"id\":1001,\"rank\":1},{\"id\":1003,\"rank\":3}]}");
		assertTrue(awaitJSON("com.cylenor.charmsEquipped").has("success"));
		call("cylenorGetCharms");
		charms = new JSONArray(await("com.cylenor.totems"));
		assertEquals("worn", charms.getJSONObject(0).getString("status"));
		assertEquals("worn", charms.getJSONObject(1).getString("status"));
		assertEquals("carried", charms.getJSONObject(2).getString("status"));

		// Equipping charm 1001 again, now at rank 2, is refused on the charmsEquipped event with
		// error code 21.
		call("cylenorEquipCharms", "{\"charms\":[{\"id\":1001,\"rank\":2}]}");
		assertEquals("Something went wrong when equipping charms(error code 21)", awaitJSON("com.cylenor.charmsEquipped").getString("error"));
	}

	@Test
	public void equippingNeedsCharmsWithIdAndRank() throws Exception {
		// A charm without "rank", or a body without a "charms" array, fails on the plain error
		// event rather than on charmsEquipped.
		call("cylenorEquipCharms", "{\"charms\":[{\"id\":1001}]}");
		assertEquals("When equipping charms, charm JSON object didn't contain 'rank'", await("error"));
		call("cylenorEquipCharms", "{}");
		assertEquals("When equipping charms, 'charms' JSON array must be supplied.", await("error"));
	}

	@Test
	public void aLevelReachedPaysItsPrizeOnce() throws Exception {
		// One spin of 10 lines at 50 each is expected to bring the new player to level 2, followed
		// by a player-vars event.
		call("cylenorSpin", 10, 50);
		await("com.cylenor.levelUp");
		JSONObject vars = awaitJSON("com.cylenor.playerVarsChanged");
		assertEquals(2, vars.getInt("level"));

		call("cylenorClaimLevelUp");
		assertEquals(200, awaitJSON("com.cylenor.levelUpClaimed").getLong("coinsEarned"));
		// The prize is counted against the coins reported with the level-up, so 200 must be the
		// only change; the second claim pays 0.
		assertEquals(vars.getLong("coins") + 200, awaitJSON("com.cylenor.playerVarsChanged").getLong("coins"));
		call("cylenorClaimLevelUp");
		assertEquals(0, awaitJSON("com.cylenor.levelUpClaimed").getLong("coinsEarned"));
	}

	@Test
	public void chatReachesTheTownAndAWhisperItsAddressee() throws Exception {
		call("cylenorSendChat", "hello town");
		JSONObject chat = awaitJSON("com.cylenor.chat");
		assertEquals("hello town", chat.getString("text"));
		// The chat comes back to its own sender, carrying the sender's user id.
		assertEquals(API.getInstance().getUserID(), chat.getInt("fromUserID"));

		BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		int other = secondPlayer(received);
		call("cylenorSendWhisper", other, "psst");
		Message whisper;
		// The second player also gets other messages, so they are skipped until one carries the
		// whisper tag; each wait is at most five seconds.
		do {
			whisper = received.poll(5, TimeUnit.SECONDS);
			assertNotNull("no whisper came to the second player", whisper);
		} while (whisper.getBody().getTag() != MsgTag.kTagMessageWhisperChat);
		assertEquals("psst", whisper.getBody().getString(Tag.kTagText));
		assertEquals(Integer.valueOf(API.getInstance().getUserID()), whisper.getBody().getInteger(Tag.kTagUser));
		assertEquals(Integer.valueOf(other), whisper.getBody().getInteger(Tag.kTagToPlayer));
		// The second player's connection is closed here, since nothing else closes it.
		whisper.getConnection().getConnectionCloser().close(ValuesDisconnectReason.kNoReason);
	}

	/**
	 * A second player logged in on an info socket of its own, whose messages go to the queue;
	 * returns its user id.
	 */
	private static int secondPlayer(BlockingQueue<Message> received) throws Exception {
		// The second user is created and logged in over HTTP on the server's web port; nanoTime
		// keeps the email unique between runs.
		String web = "http://localhost:" + AirSession.server.getWebPort() + "/";
		String email = "second" + System.nanoTime() + "@example.org";
		new URL(web + "createUser?email=" + email + "&password=pw").openStream().close();
		String session;
		try (InputStream in = new URL(web + "login?email=" + email + "&password=pw").openStream()) {
			session = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("sessionID");
		}
		org.slf4j.Logger logger = LoggerUtils.getLogger(SlotsTest.class);
		// The handler adds each message to the queue and returns true.
		MessageHandler handler = new MessageHandler(new BaseConnectionManager(logger)) {
			@Override
			public boolean handleMessage(Message incoming) {
				received.add(incoming);
				return true;
			}
		};
		// A pool of one IO thread; the pump hands the manager's inbox to the handler.
		IOThreadPool pool = new IOThreadPool(1, logger);
		new PumpMessages(handler.getBaseConnectionManager().getInbox(), handler, "secondPlayer", pool).start();
		BaseConnection connection = new BaseConnectionFactory().createConnection(new Socket("localhost", AirSession.server.gamePort),
				handler.getBaseConnectionManager(), pool.findEmptiestThread());
		// The connection is registered with the manager before its threads start, and the hello is
		// sent only after both.
		handler.getBaseConnectionManager().addConnection(connection, true);
		connection.startThreads();
		Message hello = Message.mk(MsgTag.kTagMessageInitializeConnection);
		hello.addString(Tag.kTagSessionID, session);
		// The hello asks for an info connection to the slot game's place, using the session from
		// the HTTP login.
		hello.addInteger(Tag.kTagRole, InitializeConnectionRequest.kConnectionTypeInfo);
		hello.addString(Tag.kTagGameName, GameSlotMachine.getInstance().placeID);
		connection.sendMessage(hello);
		// The first message is expected to accept the connection, and its user field gives the
		// second player's id.
		Message accepted = received.poll(5, TimeUnit.SECONDS);
		assertEquals(Short.valueOf(MsgTag.kTagMessageAcceptedConnection), accepted.getBody().getTag());
		return accepted.getBody().getInteger(Tag.kTagUser);
	}

	@Test
	public void aWinWithCharmsWornPaysACharmReward() throws Exception {
		call("cylenorEquipCharms", "{\"charms\":[{\"id\":1002,\"rank\":2}]}");
		awaitJSON("com.cylenor.charmsEquipped");
		JSONObject won = spinUntilWon();
		JSONArray reward = new JSONArray(await("com.cylenor.charmReward"));
		assertEquals(2, reward.getJSONObject(0).getInt("rank"));
		assertTrue(reward.getJSONObject(0).getLong("reward") > 0);
		// The reward is the win times 2 / 100 in integer arithmetic: a win of 450 gives 9, a win
		// of 120 gives 2, since 2.4 is cut down.
		assertEquals(won.getLong("totalCoinsWon") * 2 / 100, reward.getJSONObject(0).getLong("reward"));
	}
}
