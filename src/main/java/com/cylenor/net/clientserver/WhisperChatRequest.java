/*
 * Builds a whisper chat request to one user carrying the text and the help flag, with
 * WhisperChatResponse as the expected reply type.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class WhisperChatRequest extends ServerRequest
{
	public WhisperChatRequest(Integer toUserID, String chatText, Boolean isHelp)
	{
		super(MsgTag.kTagMessageWhisperChat,WhisperChatResponse.class);
		
		message.addInteger(Tag.kTagUser, toUserID);
		message.addString(Tag.kTagText, chatText);
		message.addBoolean(Tag.kTagHelp, isHelp);
	}
}
