/*
 * Builds a town message with no fields that asks the server for the current game state.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.ServerRequest;

public class GameStateRequest extends ServerRequest
{

	public GameStateRequest(){
		super(MsgTagBingo.GameState,GameStateResponse.class);
		isTownMessage=true;
	}
	
}
