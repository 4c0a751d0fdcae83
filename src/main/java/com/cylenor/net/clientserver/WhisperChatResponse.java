/*
 * Reads a whisper chat reply into its sender, recipient, text, help flag and category fields.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class WhisperChatResponse extends ServerResponse
{
	public Integer fromUserID = null;
	public Integer toUserID = null;
	public String text = null;
	public Boolean isHelp = null;
	public Integer category = null;
	
	public WhisperChatResponse(ServerRequest request,MessageBody messageBody)
	{
		super(request);
		
		// read values
        fromUserID = messageBody.getInteger(Tag.kTagUser);
        toUserID = messageBody.getInteger(Tag.kTagToPlayer);
        text = messageBody.getString(Tag.kTagText);
        isHelp = messageBody.getBoolean(Tag.kTagHelp);
        category = messageBody.getInteger(Tag.kTagCategory);
	}
}
