package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class DaubCardRequest extends ServerRequest
{
	/**
	 * Parameters come row then column, but kDBX takes iCol and kDBY takes iRow.
	 */
	public DaubCardRequest(int cardid, int iRow, int iCol, int bingval){
		super(MsgTagBingo.DaubOnCard,DaubCardResponse.class);
		isTownMessage=true;
		
		message.addInteger(Tag.kDBID, cardid); //card id
		message.addInteger(Tag.kDBX, iCol); 	//column
		message.addInteger(Tag.kDBY, iRow);		//row
		message.addInteger(Tag.kDBValue, bingval); //value
		
	}   

}
