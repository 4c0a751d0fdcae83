/*
 * Reads a prize wheel spin reply; only a Success status leads to parsing the rest, so on any other
 * status every field except kserror stays null. On success the prize list, the won prize and the
 * bonuses are read, and the invite block is read only if present. calcTotalWon adds the return
 * bonus, friend bonus, won prize amount and invited prize amount, skipping nulls; return 100,
 * friend 50 and a prize of 200 with no invite give 350. coinMaximumBonus is not part of that sum.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;
import com.cylenor.util.Prize;

import java.util.ArrayList;

public class SpinPrizeWheelResponse extends ServerResponse
{
	public Integer userID = null;
	public Boolean success = null;
	public Integer prizeWheelType = null;
	public Long dateNextSpin = null;
	public ArrayList<Prize> prizes = null;
	public Prize prizeWon = null;
	public Integer coinFriendBonus = null;
	public Integer coinReturnBonus = null;
	public Integer coinMaximumBonus = null;
	public Boolean firstTimeUser = null;
	public Integer day = null;
	
	public Prize prizeInvited = null;
	public Integer useridInvited = null;
	public String nameInvited = null;
	public String urlThumbnailInvited = null;
	
	public ServerStatus kserror;
	
	/**
	 * Tied to the invite block: prizeInvited is set only when that block was present.
	 */
	public Boolean isFromInvite()
	{
		return (prizeInvited != null)?true:false;
	}
	
	public Integer calcTotalWon()
	{
		Integer totalWon = 0;
		
		if(coinReturnBonus != null)
		{
			totalWon += coinReturnBonus;
		}
		
		if(coinFriendBonus != null)
		{
			totalWon += coinFriendBonus;
		}
		
		if(prizeWon != null)
		{
			totalWon += prizeWon.amount;
		}
		
		if(prizeInvited != null)
		{
			totalWon += prizeInvited.amount;
		}
		
		return totalWon;
	}
	
	public SpinPrizeWheelResponse(ServerRequest request,MessageBody messageBody)
	{
		super(request);
		
		// read values
		kserror=ServerStatus.fromCode(messageBody.getInteger(Tag.kTagStatus));
		
        if(kserror==ServerStatus.Success)
        {
        	success = true;
        }
        else
        {
        	return;
        }
        
        prizeWheelType = messageBody.getInteger(Tag.kTagType);
        dateNextSpin = messageBody.getLong(Tag.kDBTime);
        
        // The prizes block and the can-win block are used without a null check, unlike the
        // optional invite block.
        MessageBody bodyWheel = messageBody.getChildByTag(Tag.kDBPrizes);
        
        int numChildren = bodyWheel.getNumberChildren();
        
        prizes = new ArrayList<Prize>();
        
        for(int i = 0; i < numChildren; i++)
        {
        	MessageBody child = bodyWheel.getChildByIndex(i);
        	
        	prizes.add(Prize.readFromMessage(child));
        }
        
        // The won prize is the first child of the can-win block.
        prizeWon = Prize.readFromMessage(messageBody.getChildByTag(Tag.kDBCanWin).getChildByIndex(0));
        coinFriendBonus = messageBody.getInteger(Tag.kDBFriends);
        coinReturnBonus = messageBody.getInteger(Tag.kDBVisits);
        coinMaximumBonus = messageBody.getInteger(Tag.kTagMax);
        firstTimeUser = messageBody.getBoolean(Tag.kDBStarter);
        day = messageBody.getInteger(Tag.kDBNumber);
        
        MessageBody msgbodyInvite = messageBody.getChildByTag(Tag.kDBInvite);
        
        if(msgbodyInvite != null)
        {
        	useridInvited = msgbodyInvite.getInteger(Tag.kDBUserID);
        	nameInvited = msgbodyInvite.getString(Tag.kDBName);
        	urlThumbnailInvited = msgbodyInvite.getString(Tag.kDBThumbnailURL);
        	
        	prizeInvited = Prize.readFromMessage(msgbodyInvite.getChildByTag(Tag.kTagPrize));
        }
	}
}
