/*
 * Drives one shared slot machine game through the API singleton's request sending. setGameID
 * stores the game ID and requests the machine's details, and GetDetailsCallback logs the reply.
 * spin keeps the caller's success and failure callbacks on the singleton and then sends a play
 * request with the stored game ID, which is null until setGameID runs. The response handlers are
 * passed by class rather than as objects, so PlayResponseCallback reaches the caller's callbacks
 * through getInstance(). Each spin replaces the callbacks from the previous one.
 */
package com.cylenor.net.API;

import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.GetSlotMachineDetailsRequest;
import com.cylenor.net.clientserver.GetSlotMachineDetailsResponse;
import com.cylenor.net.clientserver.PlaySlotMachineRequest;
import com.cylenor.net.clientserver.PlaySlotMachineResponse;

public class GameSlotMachine extends Game {

	/**
	 * Created lazily by getInstance(); the static response callbacks read their state from it.
	 */
	private static GameSlotMachine instance = null;
	
	private Integer gameID = null;
	
	private Callback<PlaySlotMachineResponse> playSlotMachineFailedCallback=null;
	private Callback<PlaySlotMachineResponse> playSlotMachineSuccessCallback = null;
	
	// Protected constructor is sufficient to suppress unauthorized calls to the constructor
	protected GameSlotMachine() {
		// Unlike GameBingo, no serverHost is set here, so it keeps the empty default from Game.
		placeID = "slotmachine";
		environment = "";
		name = "slots";
	}

	public static GameSlotMachine getInstance() {
		if(instance == null) {
			instance = new GameSlotMachine();
		}
		return instance;
	}
	
	@Override
	public void addMessageHandlers(){
		
	}

	public void setGameID(Integer gameID){
		this.gameID = gameID;
		// Only logged on reply; nothing from the details response is kept on this object.
		API.getInstance().sendServerRequest(new GetSlotMachineDetailsRequest(this.gameID,0,false), GetDetailsCallback.class);
	}
	
	public <C extends Callback<PlaySlotMachineResponse>> void spin(Integer lines, Integer bet, Callback<PlaySlotMachineResponse> callbackSuccess, Callback<PlaySlotMachineResponse> callbackFailed){		
		// Stored rather than passed with the request, because PlayResponseCallback is created from
		// its class and reads them back from the singleton.
		playSlotMachineSuccessCallback = callbackSuccess;
		playSlotMachineFailedCallback = callbackFailed;
		
		API.getInstance().sendServerRequest(new PlaySlotMachineRequest(this.gameID, lines, bet, false, 1), PlayResponseCallback.class);	
	}

	/**
	 * Must keep a usable no-argument construction, since it is handed over as a class and not as
	 * an object.
	 */
	public static class GetDetailsCallback implements Callback<GetSlotMachineDetailsResponse> {
		public void callback(GetSlotMachineDetailsResponse response) {
			API api = API.getInstance();
			api.getLogger().info(" Got slot machine details: gameID " + response.gameID + ", progressive jackpot " + response.progressiveJackpot);
		}
	}

	public static class PlayResponseCallback implements Callback<PlaySlotMachineResponse> {
		public void callback(PlaySlotMachineResponse response) {
			API api = API.getInstance();			
			
			// The success flag from the response's ServerStatus decides which stored callback
			// receives the full response; both branches hand it the same object.
			if (response.error.get_success()){
				api.getLogger().info(" Got slot machine response: playerCoinTotal " + response.playerCoinTotal + " totalCoinsWon " + response.totalCoinsWon);
				GameSlotMachine.getInstance().playSlotMachineSuccessCallback.callback(response);
			}else{
				api.getLogger().info(" Oops, something went wrong when playing slot machine. Try again later.");
				GameSlotMachine.getInstance().playSlotMachineFailedCallback.callback(response);
			}
		}
	}
}
