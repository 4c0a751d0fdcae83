/*
 * Builds a town-flagged chat request carrying the given text with special set to false, and
 * expects a ChatResponse back.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class ChatRequest extends ServerRequest
{
	public ChatRequest(String chatText)
	{
		super(MsgTag.kTagMessageChat, ChatResponse.class);
		isTownMessage=true;
		message.addString(Tag.kTagText,chatText); 			
		message.addBoolean(Tag.kTagSpecial,false);
	}
}
