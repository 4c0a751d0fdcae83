/*
 * Native-extension entry that sets the log level, installs the event callbacks on the API
 * singleton and selects the game. It also holds the callback classes that turn server events into
 * status events for the AIR side. Each callback builds a small map from its response or from
 * shared singletons (GameState, Player, API), serializes it with Gson and dispatches it through
 * Cylenor.currentAIRContext under a "com.cylenor.*" code. Init must run before login, because
 * LoginSuccessCallback, set here, registers the charm handler, requests the daily spin and starts
 * bingo. Failures inside call become an "error" status event instead of being thrown.
 */
package com.cylenor.ane;

import ch.qos.logback.classic.Level;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.API.GameBingo;
import com.cylenor.net.API.GameSlotMachine;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.ChatMessage;
import com.cylenor.net.clientserver.SpinPrizeWheelRequest;
import com.cylenor.net.clientserver.SpinPrizeWheelResponse;
import com.cylenor.net.clientserver.TotemRewardResponse;
import com.cylenor.net.clientserver.bingoAPI.GameState;
import com.cylenor.net.clientserver.bingoAPI.Player;
import com.cylenor.net.clientserver.bingoAPI.messages.BuyCardResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.CallBingoResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.DaubCardResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.GameStateResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.NumberIsCalledResponse;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.util.EnumValues;
import com.cylenor.util.LoggerUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CylenorInit implements FREFunction {

	/**
	 * Reads args[0] as the log level and args[1] as the game name; a missing or unreadable
	 * argument throws inside the try and is reported as an "error" event. Always returns null, so
	 * results reach AIR only as status events.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String logLevel = args[0].getAsString();
			String game = args[1].getAsString();
			// Only OFF, WARN and ALL change the level; any other string, such as "DEBUG", leaves
			// the logger level unchanged.
			if ("OFF".equals(logLevel)) {
				LoggerUtils.setLevel(Level.OFF);
			}
			if ("WARN".equals(logLevel)) {
				LoggerUtils.setLevel(Level.WARN);
			}
			if ("ALL".equals(logLevel)) {
				LoggerUtils.setLevel(Level.ALL);
			}

			// Each call replaces the callbacks set by an earlier call. Every callback dispatches
			// through Cylenor.currentAIRContext, so that context must be set before events
			// arrive.
			API.getInstance().onDisconnected = new DisconnectedCallback();
			API.getInstance().onLevelUp = new LevelUpCallback();
			API.getInstance().onPlayerVarsChanged = new PlayerVarsChangedCallback();
			API.getInstance().onLoginSuccess = new LoginSuccessCallback();
			API.getInstance().onLoginError = new LoginErrorCallback();
			API.getInstance().onDailyReward = new DailySpinCallback();
			API.getInstance().onPeopleChanged = new PeopleChangedCallback();
			API.getInstance().onChat = new ChatCallback();
			API.getInstance().onRequestTimeout = new RequestTimeoutCallback();

			// The game is chosen after the log level and shared callbacks are applied, so an
			// unknown game still leaves those in place before the exception is raised.
			if (game.equals("slots")) {
				API.getInstance().setGame(GameSlotMachine.getInstance());
			} else if (game.equals("bingo")) {
				API.getInstance().setGame(GameBingo.getInstance());

				// Bingo also wires its per-event callbacks on the GameBingo singleton; slots needs
				// none here because spin results come through the callbacks passed to each
				// CylenorSpin call.
				GameBingo.getInstance().bingoGameStateCallback = new BingoGameStateCallback();
				GameBingo.getInstance().bingoGameStateUpdateCallback = new BingoGameStateUpdateCallback();
				GameBingo.getInstance().buyCardsCallback = new BingoBuyCardsCallback();
				GameBingo.getInstance().numberCalledCallback = new BingoNumberIsCalledCallback();
				GameBingo.getInstance().cardsInPlayCallback = new BingoCardsInPlayCallback();
				GameBingo.getInstance().sendDaubCallback = new BingoSendDaubCallback();
				GameBingo.getInstance().callBingoCallback = new BingoCallBingoCallback();
			} else {
				throw new Exception("No valid game specified, set second argument of init to 'slots' or 'bingo', or some other valid game ID");
			}
		} catch (Exception e) {
			// The exception message becomes the event data, so for an unknown game AIR receives
			// the text of the exception thrown above.
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
		}
		return null;
	}

	/**
	 * Copies the seven chat fields into a map, so the JSON has fixed keys, e.g.
	 * {"fromUserID":..,"text":..,"isHelp":..}.
	 */
	public static class ChatCallback implements Callback<ChatMessage> {
		@Override
		public void callback(ChatMessage message) {
			HashMap<String, Object> temp = new HashMap<String, Object>();

			temp.put("fromUserID", message.fromUserID);
			temp.put("toUserID", message.toUserID);
			temp.put("text", message.text);
			temp.put("format", message.format);
			temp.put("category", message.category);
			temp.put("special", message.special);
			temp.put("isHelp", message.isHelp);
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.chat", new Gson().toJson(temp));
		}
	}

	/**
	 * Sends empty data; the string passed by the API is not forwarded.
	 */
	public static class DisconnectedCallback implements Callback<String> {
		public DisconnectedCallback() {
		}

		@Override
		public void callback(String t) {
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.disconnected", ("") );
		}
	}

	/**
	 * Carries no data; the argument passed by the API is ignored.
	 */
	public static class LevelUpCallback implements Callback<Object> {

		@Override
		public void callback(Object t) {
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.levelUp", "");
		}
	}

	/**
	 * Serializes only the inner cache field, so the JSON keys are whatever that map holds.
	 */
	public static class PlayerVarsChangedCallback implements Callback<API.MyPlayerCache> {
		@Override
		public void callback(API.MyPlayerCache cache) {
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.playerVarsChanged", new Gson().toJson(cache.cache));
		}
	}

	/**
	 * Registered by class in LoginSuccessCallback for totem reward notifications. Each reward
	 * becomes {rank, reward, usedPercentage} in list order, so two rewards yield a JSON array of
	 * two objects and an empty list sends "[]".
	 */
	public static class onCharmCallback implements Callback<TotemRewardResponse> {
		public void callback(TotemRewardResponse response) {
			ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < response.rewards.size(); i++) {
				TotemRewardResponse.TotemReward reward = response.rewards.get(i);
				HashMap<String, Object> tempCharm = new HashMap<String, Object>();
				tempCharm.put("rank", reward.totemRank);
				tempCharm.put("reward", reward.amount);
				tempCharm.put("usedPercentage", reward.usedPercentage);
				temp.add(tempCharm);
			}
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.charmReward", new Gson().toJson(temp));
		}

	}

	/**
	 * Runs after a successful login: sets up the charm handler and the daily-spin request before
	 * telling AIR, and starts bingo when that game is selected.
	 */
	public static class LoginSuccessCallback implements Callback<String> {

		@Override
		public void callback(String t) {
			// 378: town notification id of the totem (charm) reward
			API.getInstance().addTownNotificationHandler(MsgTag.kTagMessageTotemReward, TotemRewardResponse.class, onCharmCallback.class);
			// Requests the daily prize wheel spin at once; the reply goes to DailySpinCallback,
			// the same class init installs as onDailyReward.
			API.getInstance().sendServerRequest(new SpinPrizeWheelRequest(EnumValues.kPrizeWheelTypeDailySpin, 0, 0L), DailySpinCallback.class);

			Map <String, Object> temp = new HashMap <String, Object>();
			temp.put("userID", API.getInstance().getUserID());
			temp.put("session", API.getInstance().getSessionID());

			// Depends on the game chosen in CylenorInit; bingo is started before AIR is told of
			// the login.
			if (API.getInstance().game.name.equals("bingo")) {
				GameBingo.getInstance().start();
			}
			// The event data is {"userID":..,"session":..}, both read from the API after login.
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.loginSuccess", new Gson().toJson(temp));
		}
	}

	public static class LoginErrorCallback implements Callback<String> {

		@Override
		public void callback(String response) {
			HashMap<String, Object> temp = new HashMap<String, Object>();

			temp.put("error", response);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.loginError", new Gson().toJson(temp));

		}

	}

	/**
	 * Handles both the daily spin requested at login and the onDailyReward event.
	 */
	public static class DailySpinCallback implements Callback<SpinPrizeWheelResponse> {
		public void callback(SpinPrizeWheelResponse response) {

			Map<String, Object> temp = new HashMap<String, Object>();

			// Only a positive total is reported: a spin worth 0 sends nothing, while one worth 500
			// on day 3 sends {"totalWon":500,"day":3}. calcTotalWon is evaluated twice, once for
			// the test and once for the value.
			if (response.calcTotalWon().intValue() > 0) {
				temp.put("totalWon", response.calcTotalWon());
				temp.put("day", response.day);

				Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.dailyReward", new Gson().toJson(temp));
			}
		}
	}

	/**
	 * Wraps the list as {"people":[...]}, so an empty list still sends an event with an empty
	 * array.
	 */
	public static class PeopleChangedCallback implements Callback<ArrayList<HashMap<String, Object>>> {

		public PeopleChangedCallback() {
		}

		@Override
		public void callback(ArrayList<HashMap<String, Object>> people) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("people", people);
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.peopleChanged", new Gson().toJson(temp));
		}
	}

	/**
	 * Reports only the tag of the timed-out request, e.g. {"requestTag":tag}; the timeout length
	 * is set by CylenorSetRequestTimeout.
	 */
	public static class RequestTimeoutCallback implements Callback<ServerRequest> {
		@Override
		public void callback(ServerRequest t) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("requestTag", t.tag);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.requestTimeout", new Gson().toJson(temp));
		}
	}

	/**
	 * Ignores the response and sends the full GameState map as it stands when the callback runs.
	 */
	public static class BingoGameStateCallback implements Callback<GameStateResponse> {
		@Override
		public void callback(GameStateResponse r) {
			HashMap<String, Object> temp = GameState.getInstance().getHashMap();

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.bingo.gameState", new Gson().toJson(temp));
		}
	}

	/**
	 * Same payload as the game-state event, under its own code so AIR can tell an update from the
	 * initial state.
	 */
	public static class BingoGameStateUpdateCallback implements Callback<Object> {
		@Override
		public void callback(Object r) {
			HashMap<String, Object> temp = GameState.getInstance().getHashMap();

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.bingo.gameStateUpdate", new Gson().toJson(temp));
		}
	}

	public static class BingoBuyCardsCallback implements Callback<BuyCardResponse> {
		@Override
		public void callback(BuyCardResponse r) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			// Only UnexpectedError, InsufficientMoney, Full and TooLate are mapped. Any other
			// failure sends "{}". For example, InsufficientMoney sends {"error":"insufficientMoney"}.
			if (r.kserror.get_success()) {
				// Success is marked by the presence of the "success" key; its value is empty.
				temp.put("success", "");
			} else {
				if (r.kserror.code == ServerStatus.UnexpectedError.code) {
					temp.put("error", "unexpected");
				}
				if (r.kserror.code == ServerStatus.InsufficientMoney.code) {
					temp.put("error", "insufficientMoney");
				}
				if (r.kserror.code == ServerStatus.Full.code) {
					temp.put("error", "full");
				}
				if (r.kserror.code == ServerStatus.TooLate.code) {
					temp.put("error", "toolate");
				}
			}
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.bingo.buyCards", new Gson().toJson(temp));
		}
	}

	/**
	 * Sends the last called number, all called numbers and the full game state together, all read
	 * from GameState rather than the response.
	 */
	public static class BingoNumberIsCalledCallback implements Callback<NumberIsCalledResponse> {
		@Override
		public void callback(NumberIsCalledResponse r) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("lastNumber", GameState.getInstance().getLastNumberCalled());
			temp.put("numbers", GameState.getInstance().getNumbersCalled());
			temp.put("gameState", GameState.getInstance().getHashMap());

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.bingo.numberIsCalled", new Gson().toJson(temp));
		}
	}

	/**
	 * Wraps the player's cards from Player.getCardsForJSON as {"cards":[...]}.
	 */
	public static class BingoCardsInPlayCallback implements Callback<Object> {
		@Override
		public void callback(Object r) {
			ArrayList<HashMap<String, Object>> cards = Player.getInstance().getCardsForJSON();
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("cards", cards);

			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.bingo.cardsInPlay", new Gson().toJson(temp));
		}
	}

	public static class BingoSendDaubCallback implements Callback<DaubCardResponse> {
		@Override
		public void callback(DaubCardResponse r) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			// On success the payload includes the player's current cards from
			// Player.getCardsForJSON.
			if (r.kserror.get_success()) {
				ArrayList<HashMap<String, Object>> cards = Player.getInstance().getCardsForJSON();
				temp.put("success", "");
				temp.put("cards", cards);
			} else {
				// Six codes are mapped; for example Missing gives {"error":"nocard"}. A failure
				// with any other code sends "{}".
				if (r.kserror.code == ServerStatus.UnexpectedError.code) {
					temp.put("error", "unexpected");
				}
				if (r.kserror.code == ServerStatus.Missing.code) {
					temp.put("error", "nocard");
				}
				if (r.kserror.code == ServerStatus.InvalidStats.code) {
					temp.put("error", "wrongvalueorbingocalled");
				}
				if (r.kserror.code == ServerStatus.TooSoon.code) {
					temp.put("error", "toosoon");
				}
				if (r.kserror.code == ServerStatus.AlreadyHas.code) {
					temp.put("error", "alreadyhas");
				}
				if (r.kserror.code == ServerStatus.TooLate.code) {
					temp.put("error", "toolate");
				}
			}
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.bingo.daubCard", new Gson().toJson(temp));
		}
	}

	public static class BingoCallBingoCallback implements Callback<CallBingoResponse> {
		@Override
		public void callback(CallBingoResponse r) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			// Success sends {"success":"","coinWon":n}.
			if (r.kserror.get_success()) {
				temp.put("success", "");
				temp.put("coinWon", r.coinWon);
			} else {
				// TooSoon gives "toosoon"; UnexpectedError, or any failure with coinWon of 0,
				// gives "toolate"; any other failure with a nonzero coinWon sends "{}".
				if (r.kserror == ServerStatus.TooSoon) {
					temp.put("error", "toosoon");
				} else if (r.kserror == ServerStatus.UnexpectedError || r.coinWon == 0) {
					temp.put("error", "toolate");
				}
			}


			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.bingo.callBingo", new Gson().toJson(temp));
		}
	}
}
