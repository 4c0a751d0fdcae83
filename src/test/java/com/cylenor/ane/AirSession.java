package com.cylenor.ane;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.Message;
import com.cylenor.standin.GameServer;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Does AIR's part for the tests: one extension context per test JVM, its status events recorded,
 * pointed at a stand-in server on a free loopback port.
 */
public class AirSession {
	public static GameServer server;
	public static FREContext context;
	public static Map<String, FREFunction> functions;
	public static final BlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();
	/** The bingo game state requests (the hello) the server was sent. */
	public static final AtomicInteger bingoHellos = new AtomicInteger();
	private static int users = 0;

	public static synchronized void start() throws Exception {
		open();
		if (server == null) {
			server = new GameServer() {
				@Override
				public synchronized boolean handleMessage(Message in) {
					if (in.getBody().getTag() == MsgTagBingo.GameState) {
						bingoHellos.incrementAndGet();
					}
					return super.handleMessage(in);
				}
			};
			server.start(0);
			System.setProperty("cylenor.webserver", "http://localhost:" + server.getWebPort() + "/");
		}
	}

	/**
	 * The context alone, without a server.
	 */
	public static synchronized void open() {
		if (context == null) {
			Cylenor extension = new Cylenor();
			extension.initialize();
			context = extension.createContext("");
			context.statusListener = (code, level) -> events.add(new String[] { code, level });
			functions = context.getFunctions();
		}
	}

	public static FREObject call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = new FREObject(args[i]);
		}
		FREFunction function = functions.get(name);
		assertNotNull(name + " is not registered", function);
		return function.call(context, objects);
	}

	/**
	 * The level of the next event with this code, passing over others.
	 */
	public static String await(String code) throws InterruptedException {
		return await(code, "", 10);
	}

	/**
	 * The level of the next event with this code whose level holds the given text.
	 */
	public static String await(String code, String containing, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + 1000L * seconds;
		for (String[] e = events.poll(seconds, TimeUnit.SECONDS); e != null; e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
			if (e[0].equals(code) && e[1].contains(containing)) {
				return e[1];
			}
		}
		fail("no " + code + " event with " + containing);
		return null;
	}

	public static JSONObject awaitJSON(String code) throws InterruptedException {
		return new JSONObject(await(code));
	}

	public static void assertNoEvent(String code, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (String[] e = events.poll(millis, TimeUnit.MILLISECONDS); e != null; e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
			if (e[0].equals(code)) {
				fail("unexpected " + code + " " + e[1]);
			}
		}
	}

	/**
	 * Registers a new guest and logs in with it in the given game; returns its name.
	 */
	public static synchronized String loginNewUser(String game) throws Exception {
		start();
		call("cylenorInit", "WARN", game);
		String name = "player" + (++users) + "@example.org";
		call("cylenorRegisterGuest", name, "pw-" + name, 1, 1, game);
		await("com.cylenor.registerGuestSuccess");
		String hash = call("cylenorGetPasswordHash", "pw-" + name).getAsString();
		call("cylenorLogin", name, hash, game, "");
		await("com.cylenor.loginSuccess");
		await("com.cylenor.dailyReward");
		return name;
	}

	public static void logout() throws InterruptedException {
		call("cylenorLogout");
		await("com.cylenor.disconnected");
	}
}
