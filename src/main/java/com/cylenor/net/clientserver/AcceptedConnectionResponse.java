/*
 * Reads a connection-accepted message body, taking the user ID from kTagUser and the server ID
 * from kDBServerID into public int fields.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class AcceptedConnectionResponse extends ServerResponse
{

	public int userID=0;
	public int serverID=0;
	
	public AcceptedConnectionResponse(ServerRequest sRequest, MessageBody messageBody)
	{
		super(sRequest);
		
		userID = messageBody.getInteger(Tag.kTagUser);
		serverID = messageBody.getInteger(Tag.kDBServerID);		
	}
	
}
