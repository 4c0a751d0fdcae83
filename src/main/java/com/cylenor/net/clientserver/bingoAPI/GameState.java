/*
 * Holds one shared snapshot of the bingo round, rebuilt from each server state message by
 * fromMessage: counters, called numbers and winners. After the first message, a change in the
 * state value only sets the changed flag. When the state is unchanged, a map from getHashMap is
 * compared against the one stored last time, and the GameBingo state callback fires if they differ
 * or nothing is stored yet. CardSlot and others read the called numbers through wasNumberCalled,
 * and clearInstance drops the snapshot so the next getInstance starts fresh.
 */
package com.cylenor.net.clientserver.bingoAPI;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameBingo;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GameState {
	private static GameState _instance;

	public static final int WAITING = 0;
	public static final int PLAYING = 1;
	/**
	 * Makes the first message after creation skip change detection and the callback; fromMessage
	 * clears it at its end.
	 */
	private boolean firstGameStateUpdate = true;
	/**
	 * Reset on every fromMessage and set again only when the message's state differs from the one
	 * held before it.
	 */
	private boolean _stateChanged = false;

	/**
	 * Stays null until the first same-state update; didGameStateChange reads it without a null
	 * check, so its caller tests for null first.
	 */
	public HashMap<String, Object> oldGameState;

	private int _state = 0;
	public int secondsToStart = 0;

	public int bingoCalled = 0;
	public int bingoMaxCalls = 0;
	public int playerTotalLobby = 0;
	public int playerTotalGame = 0;
	public int cardsInPlay = 0;
	public int minPlayersToStart = 0;
	public int patternNumberCurrent = 0;
	public int patternNumberNext = 0;

	private ArrayList<Integer> numbersCalled = new ArrayList<Integer>();
	private ArrayList<HashMap<String, Object>> winners = new ArrayList<HashMap<String, Object>>();

	protected GameState() {
		oldGameState = null;
	}

	public ArrayList<Integer> getNumbersCalled() {
		return numbersCalled;
	}

	public int getState() {
		return _state;
	}

	public boolean getStateChanged() {
		return _stateChanged;
	}

	/**
	 * Lazily creates the shared instance; after clearInstance the next call builds a new one with
	 * firstGameStateUpdate true again.
	 */
	public static GameState getInstance() {
		if (_instance == null) {
			_instance = new GameState();
		}

		return _instance;
	}

	public static void clearInstance(){
		_instance = null;
	}

	/**
	 * Stops at the first key whose value differs by Objects.equals, so an old playerTotalGame of 3
	 * against a new 4 returns true; keys present only in the old map are not checked.
	 */
	public Boolean didGameStateChange(HashMap<String, Object> newGameState){
		Boolean ret;
		ret = false;
		for (Map.Entry<String, Object> entry : newGameState.entrySet()) {
		    if(!Objects.equals(oldGameState.get(entry.getKey()), entry.getValue())){
				API.getInstance().getLogger().info(">>> Changed bingo GameState variable: " + entry.getKey() + "(from " + oldGameState.get(entry.getKey()) + " to "+ entry.getValue() + ")");
				ret = true;
				break;
			}
		}
		return ret;
	}
	public void fromMessage(MessageBody msgbody, boolean joinedEarly) {

		// Rounds milliseconds up to whole seconds: 1500 gives 2, 1000 gives 1, 0 gives 0.
		secondsToStart = (int) Math.ceil(msgbody.getLong(Tag.kDBStart)/1000.0);
		_stateChanged = false;

		bingoCalled = msgbody.getInteger(Tag.kDBLevel);
		bingoMaxCalls = msgbody.getInteger(Tag.kDBMaximumLevel);

		playerTotalLobby = msgbody.getInteger(Tag.kDBTotal);
		playerTotalGame = msgbody.getInteger(Tag.kDBCount);
		cardsInPlay = msgbody.getInteger(MsgTagBingo.TagCardsInPlay);

		minPlayersToStart = msgbody.getInteger(Tag.kDBMinimumLevel);

		patternNumberCurrent = msgbody.getInteger(MsgTagBingo.TagPattern);
		patternNumberNext = msgbody.getInteger(MsgTagBingo.TagNextPattern);

		// Both lists are refilled from this message's children alone, so earlier calls or winners
		// do not carry over.
		numbersCalled.clear();
		winners.clear();

		int call = 0;
		HashMap<String, Object> winner;
		for (int i = 0; i < msgbody.getNumberChildren(); i++) {
			// Parse just calls and winners
			MessageBody child = msgbody.getChildByIndex(i);

			if (child.getTag().shortValue() == Tag.kDBPoints) {
				// Log calls
				call = child.getInteger(Tag.kDBValue);
				API.getInstance().getLogger().info("Adding number called: " + call);
				// A called value of zero is not recorded.
				if (call != 0) numbersCalled.add(call);
			} else if (child.getTag().shortValue() == Tag.kDBUsers) {
				// Log winners
				MessageBody winnerChild = child;
				winner = new HashMap<String, Object>();
				winner.put("kDBUserID", winnerChild.getInteger(Tag.kDBUserID));
				winner.put("kDBName", winnerChild.getString(Tag.kDBName));
				// The thumbnail value is stored inside a fixed path prefix and suffix rather than
				// as received.
				winner.put("kDBThumbnailURL", "http://assets.example/shared/"
						+ winnerChild.getString(Tag.kDBThumbnailURL) + "/head.png");
				winner.put("kDBCoins", winnerChild.getInteger(Tag.kDBCoins));
				winner.put("kDBBet", winnerChild.getLong(Tag.kDBBet));
				winners.add(winner);
			}
		}

		if(!firstGameStateUpdate) {
			// _state still holds the previous message's value here because it is overwritten only
			// further down.
			if (_state != msgbody.getInteger(Tag.kDBState)) {
				_stateChanged = true;
				// If the state is new then handle change
				// after reading in the new state variables

			} else {
				// Same state: notify if there is no previous game state or any value changed
				if (oldGameState==null || didGameStateChange(this.getHashMap())) {
					if(GameBingo.getInstance().bingoGameStateUpdateCallback != null) {
						GameBingo.getInstance().bingoGameStateUpdateCallback.callback(null);
					}
				}
				// Saved only on same-state updates, so after a state change the next comparison is
				// against the snapshot taken before that change.
				oldGameState = this.getHashMap();
			}
		}

		// Populate the cards with the numbers already called if we just joined the game
		if (joinedEarly) {
			// Uses the list just rebuilt above, so cards get every number called so far in this
			// message.
			Player.getInstance().predaubCards(this.numbersCalled);
		}

		firstGameStateUpdate = false;
		_state = msgbody.getInteger(Tag.kDBState);
		String stateString;
		// Any value other than WAITING is logged as PLAYING.
		if (_state == WAITING){
			stateString = "WAITING";
		}
		else{
			stateString = "PLAYING";
		}


		API.getInstance().getLogger().info("Bingo game state ("+stateString+")");
		API.getInstance().getLogger().info("Bingo game state updating - " + "playerTotalLobby: " + playerTotalLobby + " playerTotalGame: " + playerTotalGame + " bingoCalled:" + bingoCalled + " bingoMaxCalls:" + bingoMaxCalls + " pattern: " + patternNumberCurrent + " pattern next:" + patternNumberNext + " winners:"+winners.toString());
		API.getInstance().getLogger().info("Bingo seconds to next game: " + secondsToStart);


	}

	/**
	 * bingoCalled and bingoMaxCalls appear only while playing, and secondsToStart only while
	 * waiting. Any other state gives an empty state string and none of them. The winners entry is
	 * a copy of the list that fromMessage clears and refills.
	 */
	public HashMap<String, Object> getHashMap() {
		HashMap<String, Object> temp = new HashMap<String, Object>();
		GameState bingoGameState = GameState.getInstance();
		String stateString = "";
		if (bingoGameState.getState() == WAITING)
			stateString = "waiting";
		if (bingoGameState.getState() == PLAYING)
			stateString = "playing";

		temp.put("state", stateString);
		if(stateString == "playing")
		{
			temp.put("bingoCalled",bingoGameState.bingoCalled);
			temp.put("bingoMaxCalls",bingoGameState.bingoMaxCalls);
		}
		if(stateString == "waiting")
		{
			temp.put("secondsToStart", bingoGameState.secondsToStart);
		}
		temp.put("patternNumberCurrent",bingoGameState.patternNumberCurrent);
		temp.put("patternNumberNext",bingoGameState.patternNumberNext);
		temp.put("minPlayersToStart",bingoGameState.minPlayersToStart);
		temp.put("playerTotalGame",bingoGameState.playerTotalGame);
		temp.put("playerTotalLobby",bingoGameState.playerTotalLobby);
		temp.put("winners",new ArrayList<HashMap<String, Object>>(winners));
		return temp;
	}

	public int getLastNumberCalled() {
		// With no numbers called the index is -1 and ArrayList throws IndexOutOfBoundsException.
		return numbersCalled.get(numbersCalled.size() - 1);
	}

	public boolean wasNumberCalled(int number) {
		// contains compares boxed Integers with equals, so any called value matches regardless of
		// boxing.
		return numbersCalled.contains(number);
	}
}
