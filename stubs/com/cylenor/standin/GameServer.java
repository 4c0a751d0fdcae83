// Stand-in for the game's server, which can't be had here: a small web part and the info/town
// sockets, built from the project's own network and message classes. Accounts, coins, charms,
// levels and bingo rooms live in memory and every answer is worked out from what was sent.
package com.cylenor.standin;

import com.cylenor.net.events.ConnectionChangedAdapter;
import com.cylenor.net.events.ConnectionChangedEvent;
import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;
import com.cylenor.net.messages.TagSlotMachine;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseConnectionFactory;
import com.cylenor.net.network.BaseConnectionManager;
import com.cylenor.net.network.MessageHandler;
import com.cylenor.net.network.NetworkEnvironment;
import com.cylenor.net.network.PumpMessages;
import com.cylenor.net.network.Role;
import com.cylenor.net.network.nio.IOThreadPool;
import com.cylenor.types.ValuesDisconnectReason;
import com.cylenor.util.LoggerUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Web requests on the given port, the game sockets on the next one.
 */
public class GameServer extends MessageHandler {

	static final long kStartCoins = 5000;
	static final int kExpPerLevel = 500;
	static final int kMaxActiveCharms = 4;

	/** One player account. */
	static class Account {
		int userID;
		String email;
		String passwordHash;
		String avatarName;
		boolean guest = true;
		long coins = kStartCoins;
		int exp = 0;
		int levelClaimed = 1;
		boolean dailySpun = false;
		final List<int[]> charms = new ArrayList<int[]>(); // {id, rank, worn 0/1}

		int level() {
			return 1 + exp / kExpPerLevel;
		}
	}

	/** What a socket is: whose, info or town, and in which place. */
	static class Conn {
		Account account;
		boolean town;
		String place;
	}

	final Logger logger = LoggerUtils.getLogger(GameServer.class);
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> sessions = new HashMap<String, Account>();
	final Map<String, BingoRoom> bingoRooms = new HashMap<String, BingoRoom>();
	final Random random = new Random();
	long progressive = 100000;
	/** Bingo: the wait before a game and the time between two balls. */
	public long bingoWaitMillis = 20000;
	public long bingoBallMillis = 3000;
	public int gamePort;
	private HttpServer http;
	private ServerSocket sockets;

	public GameServer() {
		super(new BaseConnectionManager(LoggerUtils.getLogger(GameServer.class), 60000, new NetworkEnvironment(), Role.kServer));
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer();
		server.start(Integer.parseInt(args[0]));
		System.out.println("Stand-in game server: web on http://localhost:" + args[0] + "/, game sockets on port " + server.gamePort);
	}

	/**
	 * Starts both parts; 0 picks free ports.
	 */
	public void start(int webPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", webPort), 0);
		sockets = new ServerSocket(webPort == 0 ? 0 : webPort + 1, 50, java.net.InetAddress.getLoopbackAddress());
		gamePort = sockets.getLocalPort();
		http.createContext("/", this::web);
		http.start();

		getBaseConnectionManager().getNotifier().addListener(new ConnectionChangedAdapter() {
			@Override
			public void connectionClosedEvent(ConnectionChangedEvent e) {
				Conn c = (Conn) e.getConnection().getUserObject();
				if (c != null && c.town) {
					synchronized (GameServer.this) {
						sendPeopleStatus(c.place);
					}
				}
			}
		});
		IOThreadPool pool = new IOThreadPool(2, logger);
		new PumpMessages(getBaseConnectionManager().getInbox(), this, "standInServer", pool).start();
		Thread accept = new Thread(() -> {
			while (!sockets.isClosed()) {
				try {
					Socket s = sockets.accept();
					BaseConnection c = new BaseConnectionFactory().createConnection(s, getBaseConnectionManager(), pool.findEmptiestThread());
					getBaseConnectionManager().addConnection(c, true);
					c.startThreads();
				} catch (IOException e) {
					logger.debug("accept: " + e.getMessage());
				}
			}
		}, "standInAccept");
		accept.setDaemon(true);
		accept.start();

		Timer alive = new Timer(true);
		alive.schedule(new TimerTask() {
			@Override
			public void run() {
				getBaseConnectionManager().sendAll(Message.mk(MsgTag.kTagMessageCheckAlive));
			}
		}, 10000, 10000);
	}

	public int getWebPort() {
		return http.getAddress().getPort();
	}

	// ---------------------------------------------------------------- web part

	private void web(HttpExchange ex) throws IOException {
		String form = "POST".equals(ex.getRequestMethod()) ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: ex.getRequestURI().getRawQuery();
		Map<String, String> vars = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				vars.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		int status = 200;
		String body;
		try {
			synchronized (this) {
				body = webAnswer(ex.getRequestURI().getPath().substring(1), vars);
			}
		} catch (IllegalArgumentException refused) {
			status = 403;
			body = refused.getMessage();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String webAnswer(String path, Map<String, String> vars) {
		switch (path) {
		case "createUser": {
			String email = vars.get("email");
			if (email == null || email.isEmpty() || vars.get("password") == null) {
				throw new IllegalArgumentException("Name and password needed");
			}
			if (accounts.containsKey(email)) {
				throw new IllegalArgumentException("Name already taken");
			}
			Account a = new Account();
			a.userID = accounts.size() + 1;
			a.email = email;
			a.avatarName = email;
			a.passwordHash = vars.get("password");
			a.charms.add(new int[] { 1001, 1, 0 });
			a.charms.add(new int[] { 1002, 2, 0 });
			a.charms.add(new int[] { 1003, 3, 0 });
			accounts.put(email, a);
			return new JSONObject().put("username", email).toString();
		}
		case "login": {
			Account a = accounts.get(vars.get("email"));
			if (a == null || !a.passwordHash.equals(vars.get("password"))) {
				throw new IllegalArgumentException("Unknown user or wrong password");
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, a);
			return new JSONObject().put("userID", a.userID).put("sessionID", session).toString();
		}
		case "logout":
			if (sessions.remove(vars.get("sessionID")) == null) {
				throw new IllegalArgumentException("Unknown session");
			}
			return "ok";
		case "ext/saveGuest": {
			Account a = sessions.get(vars.get("sessionID"));
			if (a == null || !String.valueOf(a.userID).equals(vars.get("userID"))) {
				throw new IllegalArgumentException("Unknown session");
			}
			if (!a.guest) {
				throw new IllegalArgumentException("Already a full user");
			}
			String email = vars.get("email");
			if (!email.equals(a.email) && accounts.containsKey(email)) {
				throw new IllegalArgumentException("Email already taken");
			}
			accounts.remove(a.email);
			a.email = email;
			a.avatarName = vars.get("avatarName");
			a.passwordHash = vars.get("password");
			a.guest = false;
			accounts.put(email, a);
			return "ok";
		}
		case "config/host":
			return new JSONObject().put("host", "localhost").put("port", gamePort).toString();
		default:
			throw new IllegalArgumentException("Unknown request " + path);
		}
	}

	// ---------------------------------------------------------------- game sockets

	@Override
	public synchronized boolean handleMessage(Message in) {
		BaseConnection connection = in.getConnection();
		MessageBody body = in.getBody();
		short tag = body.getTag();
		if (tag == MsgTag.kTagMessageInitializeConnection) {
			return initializeConnection(connection, body);
		}
		Conn c = (Conn) connection.getUserObject();
		if (c == null) {
			return false;
		}
		Account a = c.account;
		Message reply = Message.mk(tag);
		switch (tag) {
		case MsgTag.kTagMessageAlive:
		case MsgTag.kTagMessagePosition: // town status
			return true;
		case MsgTag.kTagMessageMyDetails: // also read as the level reached
			reply.addInteger(Tag.kTagStatus, ServerStatus.Success.code);
			addDetails(reply.createChild((short) 1), a);
			break;
		case MsgTag.kTagMessagePeopleStatus:
			addPeople(reply.getBody(), c.place);
			break;
		case MsgTag.kTagMessageLevelUp: { // claim a level's prize, once
			int level = body.getInteger(Tag.kTagLevel);
			long prize = 0;
			if (level > a.levelClaimed && level <= a.level()) {
				prize = levelPrize(level);
				a.levelClaimed = level;
				a.coins += prize;
			}
			reply.addLong(Tag.kDBLongCoins, prize);
			connection.sendMessage(reply);
			if (prize > 0) {
				sendPlayerInfo(a);
			}
			return true;
		}
		case MsgTag.kTagMessageGetSlotMachineDetails:
			reply.addInteger(Tag.kTagStatus, ServerStatus.Success.code);
			reply.addInteger(Tag.kTagGameID, body.getInteger(Tag.kTagGameID));
			reply.addLong(TagSlotMachine.CurrentProgressive, progressive);
			reply.addString(Tag.kTagData, "5 reels, 20 lines");
			break;
		case MsgTag.kTagMessagePlaySlotMachine:
			return spin(connection, c, body, reply);
		case MsgTag.kTagMessageGetTotems: // the player's charms
			for (int[] charm : a.charms) {
				MessageBody t = reply.createChild(Tag.kDBItems);
				t.addString(Tag.kDBItemURL, "charms/" + charm[0]);
				t.addInt(Tag.kDBItemID, charm[0]);
				t.addString(Tag.kDBStatus, charm[2] == 1 ? "w" : "c");
				t.addInt(Tag.kDBRank, charm[1]);
				t.addInt(Tag.kDBGemsBuyPrice, 10 * charm[1]);
				MessageBody stat = t.createChild(Tag.kDBItemStats);
				stat.addInt(Tag.kDBPropertyID, 213);
				stat.addInt(Tag.kDBValue, 100 * charm[1]);
			}
			reply.addInteger(Tag.kDBCount, a.charms.size());
			break;
		case MsgTag.kTagMessageSetActiveTotems:
			reply.addInteger(Tag.kTagStatus, equipCharms(a, body).code);
			break;
		case MsgTag.kTagMessageSpinPrizeWheel: // once a login day
			dailySpin(a, reply);
			break;
		case MsgTag.kTagMessageChat: { // to the whole place
			reply.addInteger(Tag.kTagUser, a.userID);
			reply.addString(Tag.kTagText, body.getString(Tag.kTagText));
			reply.addBoolean(Tag.kTagSpecial, body.getBoolean(Tag.kTagSpecial));
			reply.addInteger(Tag.kTagCategory, 4);
			reply.addString(Tag.kTagFormat, "");
			sendToPlace(reply, c.place);
			return true;
		}
		case MsgTag.kTagMessageWhisperChat: { // to the addressee, echoed to the sender
			int to = body.getInteger(Tag.kTagUser);
			reply.addInteger(Tag.kTagUser, a.userID);
			reply.addInteger(Tag.kTagToPlayer, to);
			reply.addString(Tag.kTagText, body.getString(Tag.kTagText));
			reply.addBoolean(Tag.kTagHelp, body.getBoolean(Tag.kTagHelp));
			reply.addInteger(Tag.kTagCategory, 5);
			for (BaseConnection other : getBaseConnectionManager()) {
				Conn oc = (Conn) other.getUserObject();
				if (oc != null && !oc.town && oc.account.userID == to && other != connection) {
					other.sendMessage(reply.makeCopy());
				}
			}
			break;
		}
		default:
			BingoRoom room = bingoRooms.get(c.place);
			return room != null && room.handle(connection, a, body);
		}
		connection.sendMessage(reply);
		return true;
	}

	private boolean initializeConnection(BaseConnection connection, MessageBody body) {
		Account a = sessions.get(body.getString(Tag.kTagSessionID));
		if (a == null) {
			logger.warn("Refused a connection with an unknown session");
			connection.getConnectionCloser().close(ValuesDisconnectReason.kInvalidAuthentication);
			return true;
		}
		Conn c = new Conn();
		c.account = a;
		c.town = body.getInteger(Tag.kTagRole) == 4;
		c.place = body.getString(Tag.kTagGameName);
		connection.setUserObject(c);
		Message accepted = Message.mk(MsgTag.kTagMessageAcceptedConnection);
		accepted.addInteger(Tag.kTagUser, a.userID);
		accepted.addInteger(Tag.kDBServerID, 1);
		connection.sendMessage(accepted);
		if (c.town) {
			a.dailySpun = false;
			sendPeopleStatus(c.place);
			if (c.place.startsWith("bingo")) {
				bingoRooms.computeIfAbsent(c.place, p -> new BingoRoom(this, p));
			}
		}
		return true;
	}

	private boolean spin(BaseConnection connection, Conn c, MessageBody body, Message reply) {
		Account a = c.account;
		long cost = (long) body.getInteger(Tag.kTagDetails) * body.getInteger(Tag.kTagMoney);
		if (cost <= 0 || cost > a.coins) {
			reply.addInteger(Tag.kTagStatus, (cost <= 0 ? ServerStatus.UnexpectedError : ServerStatus.InsufficientMoney).code);
			connection.sendMessage(reply);
			return true;
		}
		int levelBefore = a.level();
		a.coins -= cost;
		progressive += cost / 100;
		// three reels of five symbols: three alike pay ten times, two alike twice the stake
		int r1 = random.nextInt(5), r2 = random.nextInt(5), r3 = random.nextInt(5);
		long won = r1 == r2 && r2 == r3 ? 10 * cost : (r1 == r2 || r2 == r3 || r1 == r3) ? 2 * cost : 0;
		a.coins += won;
		a.exp += cost;
		reply.addInteger(Tag.kTagStatus, ServerStatus.Success.code);
		reply.addLong(Tag.kDBCoins, a.coins);
		reply.addLong(Tag.kDBLongCoins, won);
		reply.addLong(TagSlotMachine.CurrentProgressive, progressive);
		reply.addString(Tag.kTagDetails, r1 + " " + r2 + " " + r3);
		connection.sendMessage(reply);

		if (won > 0) {
			charmReward(a, won);
		}
		if (a.level() > levelBefore) {
			Message note = Message.mk(MsgTag.kTagMessageNotification);
			note.addInteger(Tag.kTagUser, a.userID);
			MessageBody level = note.createChild(Tag.kDBLevelsEarned);
			level.addInt(Tag.kDBLevel, a.level() - levelBefore);
			level.addLong(Tag.kDBLongCoins, levelPrize(a.level()));
			sendToUser(note, a, false);
		}
		sendPlayerInfo(a);
		return true;
	}

	/**
	 * Each worn charm adds a share of the win: rank percent of it.
	 */
	private void charmReward(Account a, long won) {
		Message reward = Message.mk(MsgTag.kTagMessageTotemReward);
		long total = 0;
		for (int[] charm : a.charms) {
			if (charm[2] == 1) {
				MessageBody r = reward.createChild(Tag.kDBItems);
				int amount = (int) (won * charm[1] / 100);
				r.addInt(Tag.kTagMoney, amount);
				r.addInt(Tag.kTagStatus, 100);
				r.addInt(Tag.kTagRank, charm[1]);
				total += amount;
			}
		}
		if (reward.getNumberChildren() > 0) {
			a.coins += total;
			sendToUser(reward, a, true);
		}
	}

	private ServerStatus equipCharms(Account a, MessageBody body) {
		List<int[]> wear = new ArrayList<int[]>();
		for (MessageBody t : body.getAllChildren()) {
			int[] owned = null;
			for (int[] charm : a.charms) {
				if (charm[0] == t.getInteger(Tag.kDBItemID) && charm[1] == t.getInteger(Tag.kDBRank)) {
					owned = charm;
				}
			}
			if (owned == null) {
				return ServerStatus.Missing;
			}
			wear.add(owned);
		}
		if (wear.size() > kMaxActiveCharms) {
			return ServerStatus.Full;
		}
		for (int[] charm : a.charms) {
			charm[2] = wear.contains(charm) ? 1 : 0;
		}
		return ServerStatus.Success;
	}

	private void dailySpin(Account a, Message reply) {
		if (a.dailySpun) {
			reply.addInteger(Tag.kTagStatus, ServerStatus.TooSoon.code);
			return;
		}
		a.dailySpun = true;
		int[] amounts = { 100, 200, 500, 1000 };
		int won = amounts[random.nextInt(amounts.length)];
		a.coins += won;
		reply.addInteger(Tag.kTagStatus, ServerStatus.Success.code);
		reply.addInteger(Tag.kTagType, 1);
		reply.addLong(Tag.kDBTime, System.currentTimeMillis() + 86400000L);
		MessageBody wheel = reply.createChild(Tag.kDBPrizes);
		for (int amount : amounts) {
			addPrize(wheel.createChild((short) 1), amount);
		}
		addPrize(reply.createChild(Tag.kDBCanWin).createChild((short) 1), won);
		reply.addInteger(Tag.kDBFriends, 0);
		reply.addInteger(Tag.kDBVisits, 0);
		reply.addInteger(Tag.kTagMax, amounts[amounts.length - 1]);
		reply.addBoolean(Tag.kDBStarter, false);
		reply.addInteger(Tag.kDBNumber, 1);
	}

	private static void addPrize(MessageBody prize, int amount) {
		prize.addInt(Tag.kTagType, 1);
		prize.addInt(Tag.kTagSize, amount);
		prize.addInt(Tag.kDBItemID, 0);
		prize.addString(Tag.kDBItemURL, "");
		prize.addString(Tag.kDBName, "coins");
	}

	static long levelPrize(int level) {
		return 100L * level;
	}

	private void addDetails(MessageBody d, Account a) {
		d.addString(Tag.kDBName, a.avatarName);
		d.addInt(Tag.kDBLevel, a.level());
		d.addLong(Tag.kDBMoney, a.coins);
		d.addInt(Tag.kDBImageVersion, 1);
		d.addString(Tag.kDBThumbnailURL, "avatars/" + a.userID);
		d.addInt(Tag.kDBGemsBuyPrice, 0);
		d.addString(Tag.kDBLocale, "en-US");
		d.addInt(Tag.kDBAdmin, 0);
		d.addBoolean(Tag.kDBMemberIsCurrent, false);
		d.addBoolean(Tag.kDBIsPlatinumResident, false);
		d.addBoolean(Tag.kDBEmailVerified, !a.guest);
		d.addBoolean(Tag.kDBIsGuest, a.guest);
		d.addString(Tag.kDBDescription, "");
		d.addInt(Tag.kDBCanViewProfile, 0);
		d.addInt(Tag.kDBLevelsEarned, a.level() - a.levelClaimed);
		d.addLong(Tag.kDBLongCoins, a.level() > a.levelClaimed ? levelPrize(a.level()) : 0L);
		d.addLong(Tag.kDBCanDo, 0L);
		d.addLong(Tag.kDBCanDoMultiValue, 0L);
		d.addLong(Tag.kDBCanDoBinaryValue, 0L);
		d.addLong(Tag.kDBNotify, 0L);
		d.addLong(Tag.kDBFlags, 0L);
		d.addString(Tag.kDBVerifiedEmail, a.guest ? "" : a.email);
		d.addInt(Tag.kDBHotelCurrent, 0);
		d.addInt(Tag.kDBProfileColor, 0);
		d.addInt(Tag.kDBProfileBackground, 0);
		d.addString(Tag.kDBTitleName, "");
	}

	private void addPeople(MessageBody body, String place) {
		MessageBody people = body.createChild((short) 1);
		for (BaseConnection other : getBaseConnectionManager()) {
			Conn oc = (Conn) other.getUserObject();
			if (oc != null && oc.town && oc.place.equals(place) && !other.isClosed()) {
				Account p = oc.account;
				MessageBody person = people.createChild((short) (people.getNumberChildren() + 1));
				person.addInt(Tag.kTagUser, p.userID);
				person.addString(Tag.kTagName, p.avatarName);
				person.addInt(Tag.kTagLevel, p.level());
				person.addInt(Tag.kTagExpToNextLevel, kExpPerLevel - p.exp % kExpPerLevel);
				person.addInt(Tag.kTagTotalExpToLevel, kExpPerLevel);
				person.addLong(Tag.kTagMoney, p.coins);
				person.addString(Tag.kDBThumbnailURL, "avatars/" + p.userID);
			}
		}
	}

	int peopleIn(String place) {
		int n = 0;
		for (BaseConnection other : getBaseConnectionManager()) {
			Conn oc = (Conn) other.getUserObject();
			n += oc != null && oc.town && oc.place.equals(place) && !other.isClosed() ? 1 : 0;
		}
		return n;
	}

	void sendPeopleStatus(String place) {
		Message m = Message.mk(MsgTag.kTagMessagePeopleStatus);
		addPeople(m.getBody(), place);
		sendToPlace(m, place);
	}

	void sendPlayerInfo(Account a) {
		Message m = Message.mk(MsgTag.kTagMessagePlayerInfo);
		m.addInteger(Tag.kTagExpToNextLevel, kExpPerLevel - a.exp % kExpPerLevel);
		m.addInteger(Tag.kTagTotalExpToLevel, kExpPerLevel);
		m.addInteger(Tag.kTagLevel, a.level());
		m.addLong(Tag.kTagMoney, a.coins);
		m.addInteger(Tag.kTagCash, 0);
		m.addBoolean(Tag.kTagMale, true);
		sendToUser(m, a, false);
	}

	/** To every town connection of the place. */
	void sendToPlace(Message m, String place) {
		for (BaseConnection other : getBaseConnectionManager()) {
			Conn oc = (Conn) other.getUserObject();
			if (oc != null && oc.town && oc.place.equals(place)) {
				other.sendMessage(m.makeCopy());
			}
		}
	}

	void sendToUser(Message m, Account a, boolean town) {
		for (BaseConnection other : getBaseConnectionManager()) {
			Conn oc = (Conn) other.getUserObject();
			if (oc != null && oc.town == town && oc.account == a) {
				other.sendMessage(m.makeCopy());
			}
		}
	}
}
