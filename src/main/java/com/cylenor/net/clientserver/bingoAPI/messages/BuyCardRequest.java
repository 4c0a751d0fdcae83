/*
 * Builds a town message asking the server to buy the given number of bingo cards, answered by a
 * BuyCardResponse.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class BuyCardRequest extends ServerRequest
{

public BuyCardRequest(int count){
	super(MsgTagBingo.BuyCard,BuyCardResponse.class);
	isTownMessage=true;
	message.addInteger(Tag.kDBCount, count); //number of cards requested
}

}
