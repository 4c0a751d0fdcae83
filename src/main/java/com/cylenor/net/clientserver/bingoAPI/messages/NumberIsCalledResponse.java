/*
 * Handles a number-called message by loading it into the shared GameState singleton with false as
 * the second argument, the same way GameStateResponse handles a state reply; msgtag exposes its
 * tag statically.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.GameState;
import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;

public class NumberIsCalledResponse extends ServerResponse
{

	public static short msgtag = MsgTagBingo.NumberIsCalled;
	
	public NumberIsCalledResponse(ServerRequest request, MessageBody msgbody){
		super(request);
		
		GameState.getInstance().fromMessage(msgbody, false);
		
	}
	
	
}
