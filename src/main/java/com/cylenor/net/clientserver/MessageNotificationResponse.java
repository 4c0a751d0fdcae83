package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class MessageNotificationResponse extends ServerResponse
{
    public Integer levelsEarned = null;
    public Long coinsEarnedForLevel = null;
    public Boolean setFlags = null;
    public Integer flags =  null ;
    public Integer userID =  null ;
    
    public MessageNotificationResponse(ServerRequest request, MessageBody messageBody)
    {
		super(request);
		
		// Starting at false rather than null makes setFlags report whether kDBFlags arrived, so
		// flags is meaningful only when it is true.
		setFlags = false;
		if ( messageBody.childHasTag( Tag.kDBFlags ))
		{
			setFlags = true;
			flags = messageBody.getInteger(Tag.kDBFlags);
		}
		
		userID = messageBody.getInteger(Tag.kTagUser);
		
		MessageBody child = messageBody.getChildByIndex(0);
		// Level data is read only when the first child carries kDBLevelsEarned. Here kDBLevel fills
		// levelsEarned, whereas in LevelResponse it fills level.
		if ( child != null && child.getTag().shortValue() == Tag.kDBLevelsEarned)
		{
			levelsEarned = child.getInteger(Tag.kDBLevel);
			coinsEarnedForLevel = child.getLong(Tag.kDBLongCoins);
		}
    }
}
