package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;

public class PeopleStatusRequest extends ServerRequest
{
	/**
	 * The request carries no fields, and the reply lists the people in the town.
	 */
	public PeopleStatusRequest()
	{
		super(MsgTag.kTagMessagePeopleStatus, PeopleStatusResponse.class);
		isTownMessage = true;	//this makes the session send it to its town
	}
}
