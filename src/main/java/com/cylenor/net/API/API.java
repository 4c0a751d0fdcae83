/*
 * Keeps a single client object that does the web calls on worker threads and runs the game server
 * session, turning server messages into the public callbacks. login posts the credentials, works
 * out the game server address and starts the info and town sockets through sessionManager. When
 * the town accepts, onTownConnected registers the handler classes on both sockets and asks for the
 * player's details and the people list. The static handler classes are passed as classes, not
 * instances, so they reach shared state through getInstance, and any per-request callback travels
 * in the request's sender field. Responses about the player are merged into one MyPlayerCache,
 * which is handed to onPlayerVarsChanged after each merge.
 */
package com.cylenor.net.API;

import com.cylenor.net.clientserver.AcceptedConnectionResponse;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.ChatMessage;
import com.cylenor.net.clientserver.ChatRequest;
import com.cylenor.net.clientserver.ChatResponse;
import com.cylenor.net.clientserver.ClientMessageHandler;
import com.cylenor.net.clientserver.LevelRequest;
import com.cylenor.net.clientserver.LevelResponse;
import com.cylenor.net.clientserver.LevelUpClaimPrizeRequest;
import com.cylenor.net.clientserver.LevelUpClaimPrizeResponse;
import com.cylenor.net.clientserver.MessageNotificationResponse;
import com.cylenor.net.clientserver.MyDetailsRequest;
import com.cylenor.net.clientserver.MyDetailsResponse;
import com.cylenor.net.clientserver.PeopleStatusRequest;
import com.cylenor.net.clientserver.PeopleStatusResponse;
import com.cylenor.net.clientserver.PlayerInfoResponse;
import com.cylenor.net.clientserver.SessionManager;
import com.cylenor.net.clientserver.SetActiveTotemsRequest;
import com.cylenor.net.clientserver.SetActiveTotemsResponse;
import com.cylenor.net.clientserver.SpinPrizeWheelResponse;
import com.cylenor.net.clientserver.WhisperChatRequest;
import com.cylenor.net.clientserver.WhisperChatResponse;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.URLVariables;
import com.cylenor.net.messages.WebserverRequest;
import com.cylenor.util.LoggerUtils;
import com.cylenor.util.Totem;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Entry point of the client library: web requests, the game server session and the events the
 * server sends. Network work runs on its own threads; results arrive only through the callbacks.
 */
public class API {

	/**
	 * Created on first use by getInstance; every static handler class below reaches the callbacks
	 * and the cache through it.
	 */
	private static API instance = null;

	public SessionManager sessionManager = new SessionManager();
	/**
	 * login reads serverHost and placeID from this without a null check, so setGame has to run
	 * before login.
	 */
	public Game game = null;
	public int requestTimeoutSeconds = 5;

	/**
	 * Each callback left null makes its event be dropped. Callbacks are invoked on network or
	 * worker threads, never on the thread that started the call.
	 */
	public Callback<String> onDisconnected = null;
	public Callback<Object> onLevelUp = null;
	public Callback<MyPlayerCache> onPlayerVarsChanged = null;
	public Callback<String> onLoginSuccess = null;
	public Callback<String> onLoginError = null;
	public Callback<SpinPrizeWheelResponse> onDailyReward = null;
	public Callback<ArrayList<HashMap<String, Object>>> onPeopleChanged = null;
	public Callback<ChatMessage> onChat = null;
	public Callback<ServerRequest> onRequestTimeout = null;
	public Callback<AcceptedConnectionResponse> onInfoConnected = null;

	private final Logger logger = LoggerUtils.getLogger(API.class);
	/**
	 * The same instance is passed to onPlayerVarsChanged every time, so a listener sees the values
	 * merged from every response so far.
	 */
	private final MyPlayerCache myPlayerCache = new MyPlayerCache();
	/**
	 * userID and sessionID are set by a successful web login. An empty sessionID is what logout
	 * reads as "not logged in".
	 */
	private int userID = 0;
	private String sessionID = "";

	/**
	 * The player's own variables, as the server last reported them.
	 */
	public static class MyPlayerCache {
		/**
		 * Values are never null here, because playerVarsChanged strips null values before it
		 * merges.
		 */
		public HashMap<String, Object> cache = new HashMap<String, Object>();
	}

	protected API() {
	}

	/**
	 * synchronized, so threads racing on the first call still get one shared instance.
	 */
	public static synchronized API getInstance() {
		if (instance == null) {
			instance = new API();
		}
		return instance;
	}

	/**
	 * The field is set before addMessageHandlers runs, so the game can reach it through
	 * getInstance while it registers.
	 */
	public void setGame(Game game) {
		this.game = game;
		game.addMessageHandlers();
	}

	public Logger getLogger() {
		return logger;
	}

	public int getUserID() {
		return userID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getPasswordHash(String password) throws Exception {
		// BigInteger(1, ...) reads the 32 digest bytes as a positive number, so a leading 0x80
		// byte does not make it negative.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
		// BigInteger drops leading zeros, and %064x pads them back. A digest starting with byte
		// 0x00 would otherwise print as 62 digits instead of 64.
		return String.format("%064x", new BigInteger(1, digest));
	}

	/**
	 * The handler is given as a class. Data that one call needs, such as a caller's callback, has
	 * to ride on the request's sender field, as in tryLevelUp.
	 */
	public void sendServerRequest(ServerRequest request, Class<? extends Callback> callback) {
		request.send(callback);
	}

	public void addTownNotificationHandler(short tag, Class<? extends ServerResponse> response, Class<? extends Callback> callback) {
		sessionManager.getTownSocket().getMessageHandler().addNotificationHandler(tag, response, callback);
	}

	public void removeTownNotificationHandler(short tag) {
		sessionManager.getTownSocket().getMessageHandler().removeNotificationHandler(tag);
	}

	/**
	 * Web login, then the info and town connections. Ends in onLoginSuccess once town accepts, or
	 * in onLoginError with the reason.
	 */
	public void login(final String name, final String passwordHash, final String machineID, final String locale, final String env) {
		// The whole login runs on a new thread. Any Throwable from any step ends in onLoginError
		// with its message, and no later step runs.
		new Thread(new Runnable() {
			public void run() {
				try {
					URLVariables vars = new URLVariables();
					vars.vars.put("machine-id", machineID);
					vars.vars.put("email", name);
					vars.vars.put("password", passwordHash);
					vars.vars.put("locale", locale);
					vars.vars.put("env", env);
					// If the answer lacks userID or sessionID, getInt or getString throws and the
					// login ends as an error.
					JSONObject answer = new JSONObject(WebserverRequest.kLogIn.send(vars));
					userID = answer.getInt("userID");
					sessionID = answer.getString("sessionID");

					// The system property overrides both the web lookup and game.serverHost. It
					// must read host:port, for example "localhost:4000" gives host "localhost" and
					// port 4000.
					String address = System.getProperty("cylenor.gameserver");
					if (address == null) {
						JSONObject host = new JSONObject(WebserverRequest.kGameserverHost.send(new URLVariables()));
						// A non-empty game.serverHost replaces only the host. The port always
						// comes from the web answer.
						address = (game.serverHost.isEmpty() ? host.getString("host") : game.serverHost) + ":" + host.getInt("port");
					}
					// The split is at the last colon. With no colon, lastIndexOf gives -1,
					// substring(0, -1) throws, and the login ends in onLoginError.
					String host = address.substring(0, address.lastIndexOf(':'));
					int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));

					// The first callback fires when the town connection is accepted. The second
					// turns any later drop into onDisconnected with its reason.
					sessionManager.init(userID, sessionID, host, port, env, new Callback<AcceptedConnectionResponse>() {
						public void callback(AcceptedConnectionResponse r) {
							onTownConnected();
						}
					}, new Callback<String>() {
						public void callback(String reason) {
							disconnected(reason);
						}
					}, game.placeID);
					// Init returning does not mean the info socket connected. This throw makes an
					// unreachable server end in onLoginError with the address tried.
					if (!sessionManager.getInfoSocket().connected) {
						throw new Exception("Could not connect to the game server at " + address);
					}
				} catch (Throwable t) {
					logger.warn("Login failed: " + t.getMessage());
					// Cleared so that a failed login leaves logout answering "Not logged in".
					sessionID = "";
					if (onLoginError != null) {
						onLoginError.callback(t.getMessage());
					}
				}
			}
		}).start();
	}

	/**
	 * Runs on the town connection's message thread, so the handlers are in place before the
	 * next message from the town is handled.
	 */
	private void onTownConnected() {
		// The same set of notifications is handled whichever socket delivers them.
		ClientMessageHandler[] handlers = { sessionManager.getInfoSocket().getMessageHandler(), sessionManager.getTownSocket().getMessageHandler() };
		for (ClientMessageHandler h : handlers) {
			h.addNotificationHandler(MsgTag.kTagMessageChat, ChatResponse.class, ChatHandler.class);
			h.addNotificationHandler(MsgTag.kTagMessageWhisperChat, WhisperChatResponse.class, WhisperHandler.class);
			h.addNotificationHandler(MsgTag.kTagMessagePeopleStatus, PeopleStatusResponse.class, PeopleStatusHandler.class);
			h.addNotificationHandler(MsgTag.kTagMessagePlayerInfo, PlayerInfoResponse.class, PlayerInfoHandler.class);
			h.addNotificationHandler(MsgTag.kTagMessageNotification, MessageNotificationResponse.class, LevelUpHandler.class);
			h.addNotificationHandler(MsgTag.kTagMessageSpinPrizeWheel, SpinPrizeWheelResponse.class, DailyRewardHandler.class);
		}
		// Both requests go out only after the handlers exist. onLoginSuccess fires once they are
		// sent, before their answers arrive.
		sendServerRequest(new MyDetailsRequest(userID), MyDetailsHandler.class);
		sendServerRequest(new PeopleStatusRequest(), PeopleStatusHandler.class);
		if (onLoginSuccess != null) {
			onLoginSuccess.callback("");
		}
	}

	private void disconnected(String reason) {
		if (onDisconnected != null) {
			onDisconnected.callback(reason);
		}
	}

	public void logout(final Callback<String> ok, final Callback<String> err) {
		// The not-logged-in check runs on the caller's thread, so err is called synchronously. The
		// other outcomes arrive on a new thread.
		if (sessionID.isEmpty()) {
			err.callback("Not logged in");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					// The web logout comes first. If it throws, sessionID stays set, the sockets
					// stay open and err gets the message.
					WebserverRequest.kLogOut.send(sessionVars());
					// sessionID is cleared before the sockets close, so a second logout is refused
					// even while they are shutting down.
					sessionID = "";
					sessionManager.logout(true);
					ok.callback("");
				} catch (Throwable t) {
					err.callback(t.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Makes a guest account; ok gets its user name and the password given.
	 */
	public void registerGuest(final String name, final String password, final Integer gender, final Integer avatarDesign, final String machineID,
			final String locale, final String env, final Callback<ArrayList<String>> ok, final Callback<String> err) {
		new Thread(new Runnable() {
			public void run() {
				try {
					URLVariables vars = new URLVariables();
					vars.vars.put("version", "1");
					vars.vars.put("email", name);
					// Only the hash is sent. ok receives the plain password given, after the user
					// name the server chose.
					vars.vars.put("password", getPasswordHash(password));
					vars.vars.put("gender", String.valueOf(gender));
					vars.vars.put("avatarDesign", String.valueOf(avatarDesign));
					vars.vars.put("machine-id", machineID);
					vars.vars.put("locale", locale);
					vars.vars.put("sweeps", "0");
					vars.vars.put("env", env);
					JSONObject answer = new JSONObject(WebserverRequest.kCreateUser.send(vars));
					ok.callback(new ArrayList<String>(Arrays.asList(answer.getString("username"), password)));
				} catch (Throwable t) {
					err.callback(t.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Saves the logged-in guest as a full user.
	 */
	public void registerUser(final String email, final String password, final Integer birthdayDD, final Integer birthdayMM, final Integer birthdayYY,
			final String avatarName, final String machineID, final String locale, final String env, final Callback<String> ok, final Callback<String> err) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// This starts from the current session, so it needs a logged-in player.
					// Without one the server's refusal reaches err.
					URLVariables vars = sessionVars();
					vars.vars.put("email", email);
					vars.vars.put("avatarName", avatarName);
					vars.vars.put("password", getPasswordHash(password));
					vars.vars.put("birthday_mm", String.valueOf(birthdayMM));
					vars.vars.put("birthday_dd", String.valueOf(birthdayDD));
					vars.vars.put("birthday_yy", String.valueOf(birthdayYY));
					vars.vars.put("newsLetter", "0");
					vars.vars.put("env", env);
					// ok gets the raw body of the web answer, unparsed.
					ok.callback(WebserverRequest.kCharacterSave.send(vars));
				} catch (Throwable t) {
					err.callback(t.getMessage());
				}
			}
		}).start();
	}

	private URLVariables sessionVars() {
		URLVariables vars = new URLVariables();
		vars.vars.put("sessionID", sessionID);
		vars.vars.put("userID", String.valueOf(userID));
		return vars;
	}

	/**
	 * Asks for the level reached, then claims its prize; the claim's answer goes to callback.
	 */
	public void tryLevelUp(Callback<LevelUpClaimPrizeResponse> callback) {
		// The chain runs LevelRequest, then LevelHandler, then a claim request carrying the same
		// sender, then SenderCallback, and finally callback.
		LevelRequest request = new LevelRequest(userID);
		request.sender = callback;
		sendServerRequest(request, LevelHandler.class);
	}

	public void equipCharms(ArrayList<Totem> totems, Callback<SetActiveTotemsResponse> callback) {
		SetActiveTotemsRequest request = new SetActiveTotemsRequest(totems);
		request.sender = callback;
		// SenderCallback hands the answer straight to the callback stored in sender.
		sendServerRequest(request, SenderCallback.class);
	}

	public void sendWhisper(Integer toUserID, String text) {
		// The answer goes to WhisperHandler, the same class that handles incoming whispers, so it
		// reaches onChat like any other whisper.
		sendServerRequest(new WhisperChatRequest(toUserID, text, false), WhisperHandler.class);
	}

	public void sendChat(String text) {
		sendServerRequest(new ChatRequest(text), ChatHandler.class);
	}

	private void playerVarsChanged(HashMap<String, Object> vars) {
		// Null values are removed first, so a field a response leaves out cannot erase a cached
		// value. For example, with coins 5000 cached, a PlayerInfo carrying coins null and gems 3
		// keeps coins at 5000 and adds gems 3. This changes the caller's map, so every handler
		// builds a fresh one.
		vars.values().removeAll(Collections.singleton(null));
		// putAll overwrites keys already present, so the latest response wins for each key.
		myPlayerCache.cache.putAll(vars);
		if (onPlayerVarsChanged != null) {
			onPlayerVarsChanged.callback(myPlayerCache);
		}
	}

	/**
	 * Hands the response to the callback instance the request carried as its sender.
	 */
	public static class SenderCallback implements Callback<ServerResponse> {
		/**
		 * The cast is unchecked. The request's sender must be a Callback that accepts this
		 * response type, or the call fails at run time.
		 */
		@SuppressWarnings("unchecked")
		public void callback(ServerResponse response) {
			((Callback<ServerResponse>) response.sender).callback(response);
		}
	}

	public static class LevelHandler implements Callback<LevelResponse> {
		public void callback(LevelResponse response) {
			// With no level, the chain stops here and the caller's callback is never called.
			if (response.level == null) {
				API.getInstance().getLogger().warn("No level to claim a prize for");
				return;
			}
			LevelUpClaimPrizeRequest claim = new LevelUpClaimPrizeRequest(response.level);
			// The sender is copied so the claim's answer reaches the callback given to tryLevelUp.
			claim.sender = response.sender;
			API.getInstance().sendServerRequest(claim, SenderCallback.class);
		}
	}

	public static class ChatHandler implements Callback<ChatResponse> {
		public void callback(ChatResponse response) {
			// Town chat leaves toUserID and isHelp at their defaults. WhisperHandler fills those
			// instead of special and format, and both handlers feed the same onChat.
			ChatMessage message = new ChatMessage();
			message.fromUserID = response.fromUserID;
			message.text = response.text;
			message.special = response.special;
			message.category = response.category;
			message.format = response.format;
			if (API.getInstance().onChat != null) {
				API.getInstance().onChat.callback(message);
			}
		}
	}

	public static class WhisperHandler implements Callback<WhisperChatResponse> {
		public void callback(WhisperChatResponse response) {
			ChatMessage message = new ChatMessage();
			message.fromUserID = response.fromUserID;
			message.toUserID = response.toUserID;
			message.text = response.text;
			message.isHelp = response.isHelp;
			message.category = response.category;
			if (API.getInstance().onChat != null) {
				API.getInstance().onChat.callback(message);
			}
		}
	}

	public static class PeopleStatusHandler implements Callback<PeopleStatusResponse> {
		public void callback(PeopleStatusResponse response) {
			API api = API.getInstance();
			if (api.onPeopleChanged != null) {
				// The people list is passed on first. The player's own vars are merged only when
				// the response found the player.
				api.onPeopleChanged.callback(response.people);
			}
			if (response.playerFound) {
				HashMap<String, Object> vars = new HashMap<String, Object>();
				vars.put("avatarName", response.avatarName);
				vars.put("level", response.level);
				vars.put("coins", response.coins);
				vars.put("expToNextLevel", response.expToNextLevel);
				vars.put("totalExpToNextLevel", response.totalExpToNextLevel);
				vars.put("thumbnailFullURLLowRes", response.thumbnailFullURLLowRes);
				vars.put("thumbnailFullURLHighRes", response.thumbnailFullURLHighRes);
				api.playerVarsChanged(vars);
			}
		}
	}

	public static class MyDetailsHandler implements Callback<MyDetailsResponse> {
		public void callback(MyDetailsResponse response) {
			HashMap<String, Object> vars = new HashMap<String, Object>();
			vars.put("avatarName", response.avatarName);
			vars.put("level", response.level);
			// money is stored under "coins", the key the other handlers use, so every response
			// updates one cache entry.
			vars.put("coins", response.money);
			vars.put("gems", response.gems);
			vars.put("isGuest", response.isGuest);
			vars.put("thumbnailFullURLLowRes", response.thumbnailFullURLLowRes);
			vars.put("thumbnailFullURLHighRes", response.thumbnailFullURLHighRes);
			API.getInstance().playerVarsChanged(vars);
		}
	}

	public static class PlayerInfoHandler implements Callback<PlayerInfoResponse> {
		public void callback(PlayerInfoResponse response) {
			HashMap<String, Object> vars = new HashMap<String, Object>();
			vars.put("level", response.level);
			vars.put("coins", response.coins);
			vars.put("gems", response.gems);
			vars.put("expToNextLevel", response.expToNextLevel);
			vars.put("totalExpToNextLevel", response.totalExpToNextLevel);
			API.getInstance().playerVarsChanged(vars);
		}
	}

	public static class LevelUpHandler implements Callback<MessageNotificationResponse> {
		public void callback(MessageNotificationResponse response) {
			// Only notifications that carry levelsEarned count as a level-up. The whole response
			// goes to onLevelUp, typed as Object.
			if (response.levelsEarned != null && API.getInstance().onLevelUp != null) {
				API.getInstance().onLevelUp.callback(response);
			}
		}
	}

	public static class DailyRewardHandler implements Callback<SpinPrizeWheelResponse> {
		public void callback(SpinPrizeWheelResponse response) {
			if (API.getInstance().onDailyReward != null) {
				API.getInstance().onDailyReward.callback(response);
			}
		}
	}
}
