package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.util.Totem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GetTotemsResponse extends ServerResponse
{
	public int totemsOwned = 0;
	public ArrayList<Totem> totems = new ArrayList<Totem>();
	
	/**
	 * Throws when the request had fAll false. The request must be a GetTotemsRequest, or the cast
	 * fails.
	 */
	public int get_totemsOwned()
	{
		if (!((GetTotemsRequest) request).fAll)
		{
			throw new Error("totemsOwned is only valid when fAll is set to true in the request");
		}

		return totemsOwned;
	}

	/**
	 * Only children with the Totem tag become totems; other children are ignored.
	 */
	public GetTotemsResponse(ServerRequest sRequest,MessageBody message)
	{
		super(sRequest);

		int numchild = message.getNumberChildren();
		for (int ichild = 0; ichild < numchild; ichild++)
		{
			MessageBody child = message.getChildByIndex(ichild);

			if (child.getTag() == (short)321 /* Totem */)
			{
				Totem newTotem = new Totem();
				
				for (int ichildStat = 0; ichildStat < child.getNumberChildren(); ichildStat++)
				{

					MessageBody childStat = child.getChildByIndex(ichildStat);
					
					// In each stat child, the value under one tag selects which totem field
					// receives the value under another tag. Selectors other than these three are
					// ignored.
					if (childStat.getTag() == (short)727)
					{
						if (childStat.getInteger((short)726) == 210)
							newTotem.crackBonusPaid = (childStat.getInteger((short)528) == 2);
						if (childStat.getInteger((short)726) == 211)
							newTotem.TotemUsedPercentage = childStat.getInteger((short)528);
						if (childStat.getInteger((short)726) == 213)
							newTotem.StarRating = childStat.getInteger((short)528);							
					}
				}
				
				String URL = child.getString((short)319 /* Path */);
						
				// The image URL is built from the path string read just above.
				newTotem.URL = "http://cdn-ssl.games.example/" + URL + "/item512x512.png";
				newTotem.ID = child.getInt((short)311/* ItemID */);
						
		
				newTotem.status = child.getString((short)309 /* Status */);
				newTotem.rank = child.getInt((short)310 /* Rank */);
				newTotem.gemBuyPrice = child.getInt((short)492 /* BuyPriceGems */);
				totems.add(newTotem);
			}
		}

		// sort the totems: status "w" first, then unpaid crack bonus first, then by gem price and rank, descending
		Collections.sort(totems, new Comparator<Totem>() {
			@Override
			public int compare(Totem totem1, Totem totem2) {
				// Equal status ranks fall through to the crack bonus check, where unpaid comes
				// before paid.
				if (totem1.status.equals("w") && !totem2.status.equals("w"))
					return -1;
				else if (!(totem1.status.equals("w")) && totem2.status.equals("w"))
					return 1;
				
				// if we got here, both or neither of the two totems have status "w"
				
				if(totem1.crackBonusPaid && !totem2.crackBonusPaid) {
					return 1;
				}
				
				if (!totem1.crackBonusPaid && totem2.crackBonusPaid) {
					return -1;
				}					
				
				// Higher gem price comes first, e.g. 50 before 20. At equal price, higher rank
				// comes first, e.g. rank 3 before rank 1.
				if (totem1.gemBuyPrice == totem2.gemBuyPrice)
				    return totem2.rank - totem1.rank;
				else
					return totem2.gemBuyPrice - totem1.gemBuyPrice;
			}
		});
	
		
		// next get totemsOwned
		
		totemsOwned = message.getInteger((short)312/* TotemsOwned */);
	}
}
