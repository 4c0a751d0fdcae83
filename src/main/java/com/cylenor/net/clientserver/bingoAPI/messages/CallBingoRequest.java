package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class CallBingoRequest extends ServerRequest
{

	public CallBingoRequest(int cardid){
		super(MsgTagBingo.CallBingo,CallBingoResponse.class);
		isTownMessage=true;
		
		// kDBID carries the card id, the same tag DaubCardRequest and the in-play card lists
		// use.
		message.addInteger(Tag.kDBID, cardid); //card id
		
	}
	
	
}
