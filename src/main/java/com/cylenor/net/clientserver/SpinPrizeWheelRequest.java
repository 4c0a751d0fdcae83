package com.cylenor.net.clientserver;

import com.cylenor.net.messages.ServerRequest;
import com.cylenor.util.EnumValues;

public class SpinPrizeWheelRequest extends ServerRequest
{
	public SpinPrizeWheelRequest(int type, int userID,long rowID)
	{
		super((short)383,SpinPrizeWheelResponse.class);
		
		message.addInteger((short)314, type);
		
		// A daily spin sends only the type. Otherwise user and row are added only when not
		// negative, so -1 leaves them out.
		if(type != EnumValues.kPrizeWheelTypeDailySpin)
		{
			if(userID > -1)
			{
				message.addInteger((short)301, userID);
			}
			
			if(rowID > -1)
			{
				message.addLong((short)605, rowID);
			}
		}
	}
}
