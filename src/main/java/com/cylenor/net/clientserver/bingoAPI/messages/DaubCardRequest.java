package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.ServerRequest;

public class DaubCardRequest extends ServerRequest
{
	/**
	 * Parameters come row then column, but tag 780 takes iCol and tag 781 takes iRow.
	 */
	public DaubCardRequest(int cardid, int iRow, int iCol, int bingval){
		super(MsgTagBingo.DaubOnCard,DaubCardResponse.class);
		isTownMessage=true;
		
		message.addInteger((short) 607, cardid); //card id
		message.addInteger((short) 780, iCol); 	//column
		message.addInteger((short) 781, iRow);		//row
		message.addInteger((short) 528, bingval); //value
		
	}   

}
