/*
 * Reads a totems reply into a list of Totem objects and the user's owned count. Each kDBItems
 * child becomes one totem. Its stat children are matched by property ID to fill the bonus, usage
 * and star fields. Its URL, ID, status, rank and gem price come from the child's own tags. The
 * list is then sorted before the count is read from kDBCount. get_totemsOwned depends on the
 * originating request being a GetTotemsRequest, and allows the read only when that request asked
 * for all totems.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;
import com.cylenor.util.Totem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GetTotemsResponse extends ServerResponse
{
	public int totemsOwned = 0;
	public ArrayList<Totem> totems = new ArrayList<Totem>();
	
	/**
	 * Throws an Error when the request's fAll was false, since the count is only accepted then.
	 */
	public int get_totemsOwned()
	{
		if (!((GetTotemsRequest) request).fAll)
		{
			throw new Error("totemsOwned is only valid when fAll is set to true in the request");
		}

		return totemsOwned;
	}

	public GetTotemsResponse(ServerRequest sRequest,MessageBody message)
	{
		super(sRequest);

		// Only children tagged kDBItems become totems; any other child is skipped.
		int numchild = message.getNumberChildren();
		for (int ichild = 0; ichild < numchild; ichild++)
		{
			MessageBody child = message.getChildByIndex(ichild);

			if (child.getTag() == Tag.kDBItems)
			{
				Totem newTotem = new Totem();
				
				for (int ichildStat = 0; ichildStat < child.getNumberChildren(); ichildStat++)
				{

					MessageBody childStat = child.getChildByIndex(ichildStat);
					
					// Property 210 sets crackBonusPaid true only when its value is 2; properties
					// 211 and 213 copy the value into TotemUsedPercentage and StarRating.
					if (childStat.getTag() == Tag.kDBItemStats)
					{
						if (childStat.getInteger(Tag.kDBPropertyID) == 210)
							newTotem.crackBonusPaid = (childStat.getInteger(Tag.kDBValue) == 2);
						if (childStat.getInteger(Tag.kDBPropertyID) == 211)
							newTotem.TotemUsedPercentage = childStat.getInteger(Tag.kDBValue);
						if (childStat.getInteger(Tag.kDBPropertyID) == 213)
							newTotem.StarRating = childStat.getInteger(Tag.kDBValue);							
					}
				}
				
				String URL = child.getString(Tag.kDBItemURL);
						
				// The item's URL string is placed between a fixed prefix and an image file name to
				// form the picture address.
				newTotem.URL = "http://cdn-ssl.games.example/" + URL + "/item512x512.png";
				newTotem.ID = child.getInt(Tag.kDBItemID);
						
		
				newTotem.status = child.getString(Tag.kDBStatus);
				newTotem.rank = child.getInt(Tag.kDBRank);
				newTotem.gemBuyPrice = child.getInt(Tag.kDBGemsBuyPrice);
				totems.add(newTotem);
			}
		}

		// sort the totems: status "w" first, then unpaid crack bonus first, then by gem price and rank, descending
		Collections.sort(totems, new Comparator<Totem>() {
			@Override
			public int compare(Totem totem1, Totem totem2) {
				// Example: a totem with status "w" sorts before one with status "a", whatever
				// their prices.
				if (totem1.status.equals("w") && !totem2.status.equals("w"))
					return -1;
				else if (!(totem1.status.equals("w")) && totem2.status.equals("w"))
					return 1;
				
				// if we got here, both or neither of the two totems have status "w"
				
				if(totem1.crackBonusPaid && !totem2.crackBonusPaid) {
					// A totem whose bonus is paid sorts after one whose bonus is unpaid.
					return 1;
				}
				
				if (!totem1.crackBonusPaid && totem2.crackBonusPaid) {
					return -1;
				}					
				
				// Example: equal prices 10 with ranks 3 and 5 give 5 - 3 = 2, so rank 5 comes
				// first; prices 20 and 10 give 10 - 20 = -10, so price 20 comes first.
				if (totem1.gemBuyPrice == totem2.gemBuyPrice)
				    return totem2.rank - totem1.rank;
				else
					return totem2.gemBuyPrice - totem1.gemBuyPrice;
			}
		});
	
		
		// next get totemsOwned
		
		totemsOwned = message.getInteger(Tag.kDBCount);
	}
}
