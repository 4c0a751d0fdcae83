/*
 * Reads the coins earned for a level-up straight from the top-level body, with no status check,
 * after printing the body to standard output.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class LevelUpClaimPrizeResponse extends ServerResponse
{
	public Long coinsEarned = null;	
	
	public LevelUpClaimPrizeResponse(ServerRequest request, MessageBody messageBody)
	{
		super(request);
	System.out.println("LevelUp messageBody:" + messageBody);
	coinsEarned = messageBody.getLong(Tag.kDBLongCoins);
	}
}
