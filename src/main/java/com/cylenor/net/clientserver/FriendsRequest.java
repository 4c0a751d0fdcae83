/*
 * Builds a friends request for a user, asking for the field set "all" when the flag is true and
 * "small" otherwise, and expects a FriendsResponse.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class FriendsRequest extends ServerRequest
{
	public FriendsRequest(int user,boolean all)
	{
		super(MsgTag.kTagMessageFriends,FriendsResponse.class);
		message.addInteger(Tag.kTagUser,user);
		message.addString(Tag.kTagFields,(all?"all" : "small"));
	}
}
