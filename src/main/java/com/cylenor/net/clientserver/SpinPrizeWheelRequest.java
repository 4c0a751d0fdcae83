/*
 * Builds a prize wheel spin request that always carries the wheel type. For any type other than
 * the daily spin it adds userID and rowID, each only when not negative, so -1 leaves that field
 * out.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;
import com.cylenor.util.EnumValues;

public class SpinPrizeWheelRequest extends ServerRequest
{
	public SpinPrizeWheelRequest(int type, int userID,long rowID)
	{
		super(MsgTag.kTagMessageSpinPrizeWheel,SpinPrizeWheelResponse.class);
		
		message.addInteger(Tag.kDBType, type);
		
		if(type != EnumValues.kPrizeWheelTypeDailySpin)
		{
			if(userID > -1)
			{
				message.addInteger(Tag.kDBUserID, userID);
			}
			
			if(rowID > -1)
			{
				message.addLong(Tag.kDBRowID, rowID);
			}
		}
	}
}
