/*
 * Reads the player's experience, level, coins, gems and gender straight from the top-level body,
 * with no status check, then logs the body at debug level.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.API.API;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class PlayerInfoResponse extends ServerResponse
{
	public Integer 	expToNextLevel = null;
	public Integer 	totalExpToNextLevel = null;
	public Integer 	level = null;
	public Long 	coins = null;
	public Integer 	gems = null;
	public Boolean 	male = null;

	public PlayerInfoResponse(ServerRequest request, MessageBody messageBody)
	{
		super(request);
		
		expToNextLevel = messageBody.getInteger(Tag.kTagExpToNextLevel);
		totalExpToNextLevel = messageBody.getInteger(Tag.kTagTotalExpToLevel);
		level = messageBody.getInteger(Tag.kTagLevel);
		coins = messageBody.getLong(Tag.kTagMoney);
		// gems is read from kTagCash, while coins come from kTagMoney.
		gems = messageBody.getInteger(Tag.kTagCash);
		male = messageBody.getBoolean(Tag.kTagMale);
		API.getInstance().getLogger().debug("Update player variables message body: " + messageBody);
	}
}
