package com.cylenor.net.clientserver;

import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class MyDetailsRequest extends ServerRequest
{	
	/**
	 * This shares request code 5 with LevelRequest but parses the reply as MyDetailsResponse.
	 */
	public MyDetailsRequest(int userID)
	{
		super((short) 5, MyDetailsResponse.class);
		message.addInteger(Tag.kTagUser, userID);
	}
}
