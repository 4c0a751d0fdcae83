/*
 * Reads the server's answer to a daub on a card. A kTagStatus above zero becomes the error in
 * kserror; zero or below keeps Success, and only in that case is the success logged.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.API.API;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

public class DaubCardResponse extends ServerResponse
{
	public ServerStatus kserror = ServerStatus.Success;
	public int powerLevel=0;
	
	public DaubCardResponse(ServerRequest sreq, MessageBody msgbody){
		super(sreq);
		
		if(msgbody.getInteger(Tag.kTagStatus)>0){
			kserror = ServerStatus.fromCode(msgbody.getInteger(Tag.kTagStatus));
		}
		
		if(kserror.get_success()){ API.getInstance().getLogger().info("Daub success!");}
	}
	
}
