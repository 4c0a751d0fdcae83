/*
 * Reads the server's answer to a bingo call. A kTagStatus above zero becomes an error status in
 * kserror and coinWon stays 0; otherwise kserror stays Success and coinWon takes the kTagMoney
 * value.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

public class CallBingoResponse extends ServerResponse
{

	
	public ServerStatus kserror = ServerStatus.Success;
	public int coinWon=0;
	
	public CallBingoResponse(ServerRequest sreq, MessageBody msgbody){
		super(sreq);
		
		if(msgbody.getInteger(Tag.kTagStatus)>0){
			kserror = ServerStatus.fromCode(msgbody.getInteger(Tag.kTagStatus));
		}
		else {
			coinWon = msgbody.getInteger(Tag.kTagMoney);
		}
		
	}
	
	
}
