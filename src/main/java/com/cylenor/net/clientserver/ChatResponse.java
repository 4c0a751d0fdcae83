/*
 * Reads a chat message body into fields, falling back to defaults when the optional special,
 * category or format tags are absent.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class ChatResponse extends ServerResponse
{
    public Integer fromUserID=null;

    public String text=null;
    public Boolean special=null;
    public Integer category=null;
    public String format=null;
	
	public ChatResponse(ServerRequest sRequest, MessageBody message)
	{
		super(sRequest);
		fromUserID = message.getInteger(Tag.kTagUser);
		text= message.getString(Tag.kTagText);
		
		if (message.childHasTag(Tag.kTagSpecial))
		{
			special = message.getBoolean(Tag.kTagSpecial);
		}
		else
		{
			// A message without kTagSpecial counts as special, which is the opposite of what
			// ChatRequest sends.
			special = true; 
		}
	
		if (message.childHasTag(Tag.kTagCategory))
		{
			category = message.getInteger(Tag.kTagCategory);
		}
		else
		{
			// A missing category becomes 4 rather than staying null.
			category = 4;
		}
	
		if (message.childHasTag(Tag.kTagFormat))
		{
			format = message.getString(Tag.kTagFormat);
		}
		else
		{
			// A missing format becomes an empty string, so format is never left null after
			// construction.
			format = "";
		}
	}

}
