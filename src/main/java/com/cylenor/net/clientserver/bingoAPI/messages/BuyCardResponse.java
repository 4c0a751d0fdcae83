/*
 * Parses the server's reply to a card purchase into Card objects held in rgcard, with kserror
 * reporting the outcome. The constructor walks the reply's children in order, decoding each child
 * tagged kTagCard and skipping the others.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.bingoAPI.Card;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;

public class BuyCardResponse extends ServerResponse
{

	public ArrayList<Card> rgcard = new ArrayList<Card>();
	
	public ServerStatus kserror = ServerStatus.Success;
	
	public BuyCardResponse(ServerRequest request, MessageBody msgbody){
		super(request);
		
		//iterate over the msgbody children and check for the type present
		//generate the appropriate attributes to support this
		for(int i=0; i < msgbody.getNumberChildren(); i++){
			if(msgbody.getChildByIndex(i).getTag()==Tag.kTagCard){
				API.getInstance().getLogger().info("Recieved card from server");
				Card newcard = new Card();
				newcard.fromMessage(msgbody.getChildByIndex(i));
				if(!newcard.getServerStatus().get_success()){
					API.getInstance().getLogger().warn("SretvalBuyCard::Constructor problem found with card index: " + i + " kserror: " + newcard.getServerStatus().code);
					kserror = newcard.getServerStatus();
					// Replacing the list drops cards already parsed, so a failure on, say, the
					// third card leaves rgcard empty rather than holding the first two.
					rgcard = new ArrayList<Card>();
					return;
				}
				rgcard.add(newcard);
			}
		}
		
	}
	
	
}
