/*
 * Asks to claim the prize for a given level, sending the level under kTagLevel and decoding the
 * reply as a LevelUpClaimPrizeResponse.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class LevelUpClaimPrizeRequest extends ServerRequest
{	
	public LevelUpClaimPrizeRequest(Integer level)
	{
		super(MsgTag.kTagMessageLevelUp, LevelUpClaimPrizeResponse.class);
		message.addInteger(Tag.kTagLevel, level);
	}
	
}
