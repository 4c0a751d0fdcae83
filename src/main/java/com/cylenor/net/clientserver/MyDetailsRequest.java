/*
 * Asks for the given user's details under the message tag LevelRequest also uses, decoding the
 * reply as a MyDetailsResponse.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class MyDetailsRequest extends ServerRequest
{	
	public MyDetailsRequest(int userID)
	{
		super(MsgTag.kTagMessageMyDetails, MyDetailsResponse.class);
		message.addInteger(Tag.kTagUser, userID);
	}
}
