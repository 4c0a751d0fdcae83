/*
 * Builds a field-less town message asking to join an existing game; JoinExistingGameResponse
 * handles the reply.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.ServerRequest;

public class JoinExistingGameRequest extends ServerRequest
{
    public JoinExistingGameRequest(){
    	super(MsgTagBingo.JoinExistingGame,JoinExistingGameResponse.class);
    	isTownMessage = true;
    	
    	
    }
    
}
