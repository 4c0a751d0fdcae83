package com.cylenor.net.API;

import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.bingoAPI.Bingo;
import com.cylenor.net.clientserver.bingoAPI.messages.BuyCardResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.CallBingoResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.DaubCardResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.GameStateResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.NumberIsCalledResponse;

public class GameBingo extends Game {

	private static GameBingo instance = null;
	
	public Callback<GameStateResponse> bingoGameStateCallback = null;
	public Callback<BuyCardResponse> buyCardsCallback = null;
	public Callback<NumberIsCalledResponse> numberCalledCallback = null;
	public Callback<Object> cardsInPlayCallback = null;
	public Callback<DaubCardResponse> sendDaubCallback = null;
	public Callback<CallBingoResponse> callBingoCallback = null;
	public Callback<Object> bingoGameStateUpdateCallback = null;

	private Bingo _bingo = null;
	
	// Protected constructor is sufficient to suppress unauthorized calls to the constructor
	protected GameBingo() {
		placeID = "bingo2_game_gpu";
		environment = "bingo2_game_gpu";
		serverHost = "game6.games.example";
		name = "bingo";
	}

	/**
	 * Creates the single shared instance on the first call. Every later call returns that same
	 * object.
	 */
	public static GameBingo getInstance() {
		if(instance == null) {
			instance = new GameBingo();
		}
		return instance;
	}
	
	@Override
	public void addMessageHandlers(){
	}

	/**
	 * If this game already runs a Bingo instance, stop() runs first to remove its game message
	 * handlers and clear it. _bingo is then read from Bingo.getInstance() again.
	 */
	public void start(){
		if(_bingo != null) {
			stop();
		}
		_bingo = Bingo.getInstance();
	}
		
	/**
	 * Handlers are removed while the instance is still reachable through getInstance, before
	 * clearInstance drops it.
	 */
	public void stop(){
		Bingo.getInstance().removeGameMessageHandlers();
		Bingo.clearInstance();
	}
	
}
