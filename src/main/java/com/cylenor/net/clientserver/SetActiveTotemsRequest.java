/*
 * Builds a request naming up to four active totems, one child per totem holding its ID and rank.
 * More than four throws an Error before any child is added; an empty list gives a request with no
 * children.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;
import com.cylenor.util.Totem;

import java.util.ArrayList;

public class SetActiveTotemsRequest extends ServerRequest
{
	private int kMaxActiveTotems = 4;
	
	public SetActiveTotemsRequest(ArrayList<Totem> totems)
	{
		super(MsgTag.kTagMessageSetActiveTotems, SetActiveTotemsResponse.class);
		
		if (totems.size() > kMaxActiveTotems)
		{
			throw new Error("Invalid number of totems: " + totems.size());
		}
		else
		{
			for (int i = 0; i < totems.size(); i++)
			{
				Totem totem = totems.get(i);
				
				MessageBody t = message.createChild(Tag.kDBItems);
				t.addInt(Tag.kDBItemID, totem.ID);
				t.addInt(Tag.kDBRank, totem.rank);
			}
		}
	}
}
