/*
 * Collects the ids of cards in play from a server reply. The constructor visits every child in
 * order, so a reply with items carrying ids 7 then 3 yields cards [7, 3]. Children tagged
 * kDBPowerID have their kDBValue read, and children with any other tag are skipped.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;

/**
 * Lists the ids of cards in play; each child tagged kDBItems carries one card id under kDBID.
 */
public class CardsInPlayResponse extends ServerResponse
{
	/**
	 * Static, so the tag this reply answers to can be read without an instance.
	 */
	public static short msgtag = MsgTagBingo.CardsInPlay;
	public ArrayList<Integer> cards = new ArrayList<Integer>();
	
	public CardsInPlayResponse(ServerRequest request,MessageBody msgbody){
		super(request);
		
		API.getInstance().getLogger().info("Cards in play recieved");
		
		Boolean error = false;
		for(int i=0; i < msgbody.getNumberChildren(); i++){
			MessageBody curchild = msgbody.getChildByIndex(i);
			
			if(curchild.getTag().shortValue()==Tag.kDBItems){
				int cardid = curchild.getInteger(Tag.kDBID);
				cards.add(cardid);
				API.getInstance().getLogger().info("- Card in play with ID: " + cardid);
				
			}
			else if(curchild.getTag().shortValue()==Tag.kDBPowerID){
				int errorcode = curchild.getInteger(Tag.kDBValue);
			}
		}
	}
	
	
}
