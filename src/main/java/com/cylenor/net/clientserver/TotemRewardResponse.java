/*
 * Reads a totem reward notice into a list of rewards plus two flags. isOld and
 * triggerPayoutImmediately are read only when their tags are present and otherwise stay false.
 * Each child of the body becomes one TotemReward built from its money, status and rank values.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;

public class TotemRewardResponse extends ServerResponse
{
	public class TotemReward
	{
		public int amount = 0;
		public int usedPercentage = 0;
		public int totemRank = 0;
		
		public TotemReward(int _amount, int _usedPercentage, int _totemRank)
		{
			amount = _amount;
			usedPercentage = _usedPercentage;
			totemRank = _totemRank;
		}
	}
	
	public boolean triggerPayoutImmediately = false;
	
	public ArrayList<TotemReward> rewards = new ArrayList<TotemReward>();
	
	public boolean isOld = false;
	
	public TotemRewardResponse(ServerRequest request,MessageBody messageBody)
	{
		super(request);
		
		if(messageBody.childHasTag(Tag.kDBOld))
		{
			isOld = messageBody.getBoolean(Tag.kDBOld);
		}
		
		if(messageBody.childHasTag(Tag.kDBNotify))
		{
			triggerPayoutImmediately = messageBody.getBoolean(Tag.kDBNotify);
		}
		
		System.out.println("totem reward:"+messageBody.getFullString());
		
		// Replaces the list set by the field initializer before filling it.
		rewards = new ArrayList<TotemReward>();
		
		for(int i = 0; i < messageBody.getNumberChildren(); i++)
		{
			MessageBody child = messageBody.getChildByIndex(i);
			
			// The status value is stored as usedPercentage; the Integer results are unboxed into
			// the int parameters.
			rewards.add(new TotemReward(child.getInteger(Tag.kTagMoney),child.getInteger(Tag.kTagStatus),child.getInteger(Tag.kTagRank)));
		}
	}
}
