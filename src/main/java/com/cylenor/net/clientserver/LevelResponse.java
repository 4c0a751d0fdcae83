/*
 * Decodes the level fields from a details reply. All three stay null unless the status is Success
 * and the reply has a first child, so null means not supplied.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

public class LevelResponse extends ServerResponse
{
	
public Integer level = null;
public Integer levelsEarned = null;
public Long coinsEarnedForLevel = null;
	
	
public LevelResponse(ServerRequest request, MessageBody messageBody)
{
	super(request);
	
	ServerStatus serverStatus = ServerStatus.fromCode(messageBody.getInteger(Tag.kTagStatus));
	if( serverStatus == ServerStatus.Success)
	{
		
		// Only the first child is read; any further children are ignored.
		MessageBody child = messageBody.getChildByIndex(0);
		if ( child != null )
		{
			level = child.getInteger(Tag.kDBLevel);
			levelsEarned = child.getInteger(Tag.kDBLevelsEarned);
			coinsEarnedForLevel = child.getLong(Tag.kDBLongCoins);
		}
	}	
}
}
