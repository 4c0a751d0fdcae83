/*
 * Reads a friends reply body, taking the user ID from kTagUser and the friend count from kTagTotal
 * into public int fields.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class FriendsResponse extends ServerResponse
{

	public int userID=0;
	public int numFriends=0;
			
	public FriendsResponse(ServerRequest sRequest,MessageBody messageBody)
	{
		super(sRequest);
		
		userID = messageBody.getInteger(Tag.kTagUser);
		numFriends=messageBody.getInteger(Tag.kTagTotal);
	}
}
