package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.ServerRequest;

public class CallBingoRequest extends ServerRequest
{

	public CallBingoRequest(int cardid){
		super(MsgTagBingo.CallBingo,CallBingoResponse.class);
		isTownMessage=true;
		
		// Tag 607 carries the card id, the same tag DaubCardRequest and the in-play card lists
		// use.
		message.addInteger((short) 607, cardid); //card id
		
	}
	
	
}
