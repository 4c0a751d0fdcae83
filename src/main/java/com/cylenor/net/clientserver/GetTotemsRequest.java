/*
 * Builds a request for a user's totems with flags for all totems and for all food. An optional
 * filter is sent as parallel item ID and rank lists. Each pair in the filter becomes its own child
 * group.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;

public class GetTotemsRequest extends ServerRequest
{

	public static int ctotemMaxFoodReturned = 750;

	/**
	 * Kept on the request because GetTotemsResponse.get_totemsOwned reads it back from here.
	 */
	public boolean fAll = true;
	public int userid;

	public GetTotemsRequest(int userid, boolean fAll, boolean fRequestAllFood, ArrayList<Integer> rgitemidFilter,
			ArrayList<Integer> rgrankFilter) throws Exception
	{
		super(MsgTag.kTagMessageGetTotems, GetTotemsResponse.class);
		this.userid = userid;
		this.fAll = fAll;
		message.addInteger(Tag.kDBUserID, userid);
		message.addBoolean(Tag.kTagAll, fAll);
		message.addBoolean(Tag.kTagMax, fRequestAllFood);
		// Both lists null means no filter; passing either one makes both required.
		if (rgitemidFilter != null || rgrankFilter != null)
		{
			// For example, item IDs [5, 9] with ranks [1] fail here, as does a null rank list
			// beside a non-null item list.
			if (rgitemidFilter == null || rgrankFilter == null || rgitemidFilter.size() != rgrankFilter.size())
				throw new Exception("Filter arrays must be synchronized");

			for (int iitem = 0; iitem < rgitemidFilter.size(); iitem++)
			{
				// One kDBItems child per index: item IDs [5, 9] and ranks [1, 2] give the pairs
				// (5, 1) and (9, 2).
				MessageBody group = message.createChild(Tag.kDBItems);
				group.addInt(Tag.kDBItemID, rgitemidFilter.get(iitem));
				group.addInt(Tag.kDBRank, rgrankFilter.get(iitem));
			}
		}
	}
}
