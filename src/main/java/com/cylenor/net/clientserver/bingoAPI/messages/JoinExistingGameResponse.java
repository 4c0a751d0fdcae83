package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.bingoAPI.GameState;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;

public class JoinExistingGameResponse extends ServerResponse
{
	public ServerStatus kserror = ServerStatus.Success;
	public ArrayList<Integer> cards = new ArrayList<Integer>();
	
	public JoinExistingGameResponse(ServerRequest sreq, MessageBody msgbody){
		super(sreq);
		
		// A positive status is a failure; the game state is then left untouched and cards stays
		// empty.
		if(msgbody.getInteger(Tag.kTagStatus)>0){
			kserror = ServerStatus.fromCode(msgbody.getInteger(Tag.kTagStatus));
						
		}
		 
		API.getInstance().getLogger().info("JoinExistingGameResponse:" + kserror.code);
		
		// Game state is loaded with true before cards are read, so the shared state is filled even
		// when no cards are in play.
		if(kserror.get_success()){
		//fill the entire gamestate object so the game can startup
		GameState.getInstance().fromMessage(msgbody, true);
		
		//now look to see if the response message that came in, contained any cards
		//in active play.  If so, then remember them.
		API.getInstance().getLogger().info("Cards in play recieved");
		
		Boolean error = false;
		for(int i=0; i < msgbody.getNumberChildren(); i++){
			MessageBody curchild = msgbody.getChildByIndex(i);
			
			// Each child tagged kDBItems adds its kDBID id in reply order; other children are
			// ignored.
			if(curchild.getTag().shortValue()==Tag.kDBItems){
				int cardid = curchild.getInteger(Tag.kDBID);
				curchild.getBoolean(Tag.kDBSpecial);
				cards.add(cardid);
				API.getInstance().getLogger().info("- Card in play with ID: " + cardid);
				
			}
		}
		}
		else {
			System.out.println("SretvalJoinExitingGame::Constructor ERROR detected: " + kserror + " code: " + kserror.code);
		}
		
		
	}
	
	
}
