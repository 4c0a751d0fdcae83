/*
 * Drives the extension's functions the way AIR would and checks the status events they produce
 * against the test server. It covers the password hash, guest and full registration, login and
 * logout, and the failures of an unreachable game server, a refused town socket and an unanswered
 * request. Events are consumed in queue order, and await throws away every event it passes over,
 * so each test waits for events in the order they are sent.
 */
package com.cylenor.ane;

import static com.cylenor.ane.AirSession.await;
import static com.cylenor.ane.AirSession.awaitJSON;
import static com.cylenor.ane.AirSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 2-6 and 14 through the function map against the stand-in server.
 */
public class AccountTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AirSession.start();
		// Init runs once for the whole class, before any test registers or logs in.
		call("cylenorInit", "WARN", "slots");
	}

	@Test
	public void passwordHashIsAStableHexDigest() {
		String hash = call("cylenorGetPasswordHash", "secret").getAsString();
		// A fixed expected value pins the format to 64 lowercase hex digits and keeps it the same
		// from run to run.
		assertEquals("2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b", hash);
		assertNotEquals(hash, call("cylenorGetPasswordHash", "secret2").getAsString());
	}

	@Test
	public void registerGuestGivesTheAccountAndRefusesATakenName() throws Exception {
		call("cylenorRegisterGuest", "ann@example.org", "secret", 1, 2, "slots");
		JSONObject guest = awaitJSON("com.cylenor.registerGuestSuccess");
		assertEquals("ann@example.org", guest.getString("username"));
		assertEquals("secret", guest.getString("password"));

		// The same name with another password must be refused, so the name alone decides whether
		// it is taken.
		call("cylenorRegisterGuest", "ann@example.org", "other", 1, 2, "slots");
		assertEquals("Name already taken", awaitJSON("com.cylenor.registerGuestError").getString("error"));
	}

	@Test
	public void loginBringsTheSessionAndThePlayersData() throws Exception {
		call("cylenorRegisterGuest", "bob@example.org", "secret", 1, 2, "slots");
		await("com.cylenor.registerGuestSuccess");
		// the addresses of the web requests, as the cookie handler is shown them
		List<URI> addresses = new CopyOnWriteArrayList<URI>();
		// HttpURLConnection asks the default CookieHandler for every URI it requests, query
		// included, so recording the URIs in get shows every web request the login makes.
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				addresses.add(uri);
				return Collections.emptyMap();
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
		JSONObject login;
		try {
			call("cylenorLogin", "bob@example.org", call("cylenorGetPasswordHash", "secret").getAsString(), "slots", "");
			login = awaitJSON("com.cylenor.loginSuccess");
		} finally {
			// Reset in finally so the recording handler cannot leak into later tests if the login
			// fails.
			CookieHandler.setDefault(null);
		}
		assertTrue(addresses.toString(), addresses.stream().anyMatch(a -> a.getPath().equals("/login")));
		// URLRequest puts the form into the query only for GET, so this shows the login is not
		// sent as a GET.
		assertFalse(addresses.toString(), addresses.stream().anyMatch(a -> String.valueOf(a.getQuery()).contains("password")));
		int userID = login.getInt("userID");
		assertTrue(login.getString("session").length() > 0);

		// peopleChanged is awaited before playerVarsChanged because the people-status handler
		// sends them in that order. Waiting the other way round would drop the wanted event.
		JSONObject people = awaitJSON("com.cylenor.peopleChanged");
		assertEquals(userID, people.getJSONArray("people").getJSONObject(0).getInt("userID"));
		JSONObject vars = awaitJSON("com.cylenor.playerVarsChanged");
		assertEquals("bob@example.org", vars.getString("avatarName"));
		assertEquals(5000, vars.getLong("coins"));
		assertTrue(awaitJSON("com.cylenor.dailyReward").getInt("totalWon") > 0);

		call("cylenorLogout");
		assertEquals("", await("com.cylenor.logoutSuccess"));
		await("com.cylenor.disconnected");

		// The first logout cleared the session, so this one is refused at once.
		call("cylenorLogout");
		assertEquals("Not logged in", awaitJSON("com.cylenor.logoutError").getString("error"));
	}

	@Test
	public void registerUserSavesTheGuestUnderItsNewEmailAndPassword() throws Exception {
		// With no session yet, the save must fail.
		call("cylenorRegisterUser", "Cid", "cid@example.org", "newpw", 1, 2, 1990, "slots");
		awaitJSON("com.cylenor.registerUserError");

		String guest = AirSession.loginNewUser("slots");
		call("cylenorRegisterUser", "Cid", "cid@example.org", "newpw", 1, 2, 1990, "slots");
		await("com.cylenor.registerUserSuccess");
		AirSession.logout();

		// After the save, the guest's old name and password no longer log in.
		call("cylenorLogin", guest, call("cylenorGetPasswordHash", "pw-" + guest).getAsString(), "slots", "");
		assertEquals("Unknown user or wrong password", awaitJSON("com.cylenor.loginError").getString("error"));
		call("cylenorLogin", "cid@example.org", call("cylenorGetPasswordHash", "newpw").getAsString(), "slots", "");
		await("com.cylenor.loginSuccess");
		assertEquals("Cid", awaitJSON("com.cylenor.playerVarsChanged").getString("avatarName"));
		AirSession.logout();
	}

	@Test
	public void aGameServerThatCanNotBeReachedEndsInLoginError() throws Exception {
		int closedPort;
		// The port comes from a socket that is closed at once, so nothing listens on it during the
		// login.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		call("cylenorRegisterGuest", "dan@example.org", "secret", 1, 2, "slots");
		await("com.cylenor.registerGuestSuccess");
		System.setProperty("cylenor.gameserver", "localhost:" + closedPort);
		// A 1-second timeout makes any request sent on the failed connection time out within
		// assertNoEvent's 2-second window.
		call("cylenorSetRequestTimeout", 1);
		try {
			call("cylenorLogin", "dan@example.org", call("cylenorGetPasswordHash", "secret").getAsString(), "slots", "");
			assertEquals("Could not connect to the game server at localhost:" + closedPort, awaitJSON("com.cylenor.loginError").getString("error"));
			// no request goes out on the connection that failed
			AirSession.assertNoEvent("com.cylenor.requestTimeout", 2000);
		} finally {
			System.clearProperty("cylenor.gameserver");
			call("cylenorSetRequestTimeout", 5);
		}
	}

	@Test
	public void aTownSocketThatCanNotConnectEndsTheSession() throws Exception {
		call("cylenorRegisterGuest", "eve@example.org", "secret", 1, 2, "slots");
		await("com.cylenor.registerGuestSuccess");
		// lets the info socket through to the game server, then closes, so the town socket is refused
		ServerSocket once = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// The listening socket is closed as soon as the first client arrives, so the next
			// connection, the town socket, is refused. The info socket is piped both ways to the
			// real game port.
			try (Socket info = once.accept(); Socket game = new Socket("localhost", AirSession.server.gamePort)) {
				once.close();
				new Thread(() -> pipe(game, info)).start();
				pipe(info, game);
			} catch (IOException e) {
			}
		}).start();
		System.setProperty("cylenor.gameserver", "localhost:" + once.getLocalPort());
		try {
			call("cylenorLogin", "eve@example.org", call("cylenorGetPasswordHash", "secret").getAsString(), "slots", "");
			await("com.cylenor.disconnected");
		} finally {
			System.clearProperty("cylenor.gameserver");
		}
		// The web login had already set the session, so logout still succeeds after the drop.
		call("cylenorLogout");
		await("com.cylenor.logoutSuccess");
	}

	private static void pipe(Socket from, Socket to) {
		try {
			// Copies until end of stream. An error just ends this direction of the pipe.
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
		}
	}

	@Test
	public void anUnansweredRequestEndsInRequestTimeout() throws Exception {
		AirSession.loginNewUser("slots");
		call("cylenorSetRequestTimeout", 1);
		try {
			// no slot machine place answers a bingo join; the default of 5 seconds would be too late
			call("cylenorBingoJoinEarly");
			// Up to 3 seconds are allowed for the 1-second timeout. The event names the tag of the
			// request that went unanswered.
			assertEquals(195, new JSONObject(await("com.cylenor.requestTimeout", "", 3)).getInt("requestTag"));
		} finally {
			call("cylenorSetRequestTimeout", 5);
		}
		AirSession.logout();
	}
}
