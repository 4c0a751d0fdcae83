/*
 * Asks for a user's details with the same message tag MyDetailsRequest uses, but decodes the reply
 * as a LevelResponse.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class LevelRequest extends ServerRequest
{

public LevelRequest(Integer userID)
{
	super(MsgTag.kTagMessageMyDetails, LevelResponse.class);
	message.addInteger(Tag.kTagUser, userID);
}

}
