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
		
		// Starting at false rather than null makes setFlags report whether tag 598 arrived, so
		// flags is meaningful only when it is true.
		setFlags = false;
		if ( messageBody.childHasTag( (short) 598 ))
		{
			setFlags = true;
			flags = messageBody.getInteger((short) 598);
		}
		
		userID = messageBody.getInteger(Tag.kTagUser);
		
		MessageBody child = messageBody.getChildByIndex(0);
		// Level data is read only when the first child carries tag 844. Here tag 318 fills
		// levelsEarned, whereas in LevelResponse it fills level.
		if ( child != null && child.getTag().shortValue() == 844)
		{
			levelsEarned = child.getInteger((short) 318);
			coinsEarnedForLevel = child.getLong((short) 886);
		}
    }
}
