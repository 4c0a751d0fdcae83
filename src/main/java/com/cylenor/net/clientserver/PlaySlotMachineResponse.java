/*
 * Decodes the result of a slot machine play. On success it reads the coin totals, the current
 * progressive and an optional debug text. On failure it keeps the status and adds a short message
 * for two known codes.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;
import com.cylenor.net.messages.TagSlotMachine;

public class PlaySlotMachineResponse extends ServerResponse
{
	/**
	 * error holds the decoded status on both paths, not only on failure.
	 */
	public ServerStatus error = null;
	public String errorString = "";
	public String debugResult = "";
	public long playerCoinTotal = 0;
	public long totalCoinsWon = 0;
	public long coinTotal = 0;
	public long progressive = 0;
	public int numPlays = 0;
	public int status = 0;
	public long tourneyScore = 0;
	public int tourneyCredits = 0;
	
public PlaySlotMachineResponse(ServerRequest request, MessageBody messageBody)
{
	super(request);
	
	error = ServerStatus.fromCode(messageBody.getInteger(Tag.kTagStatus));
	
	if(error.get_success())
	{
		playerCoinTotal = messageBody.getLong(Tag.kDBCoins);
		// playerCoinTotal comes from kDBCoins and totalCoinsWon from kDBLongCoins.
		totalCoinsWon = messageBody.getLong(Tag.kDBLongCoins);
		progressive = messageBody.getLong(TagSlotMachine.CurrentProgressive);
	
		// debugResult stays empty when the reply has no kTagDetails string.
		if(messageBody.getString(Tag.kTagDetails) != null)
		{
			debugResult = messageBody.getString(Tag.kTagDetails);
		}
	}
	else
	{	
		// Only InsufficientMoney and UnexpectedError get text. Any other failure leaves errorString
		// empty while error still holds the code.
		if(error.code == ServerStatus.InsufficientMoney.code) {
			errorString = "Not enough coins";
		}
		
		if(error.code == ServerStatus.UnexpectedError.code) {
			errorString = "Unknown error";
		}
	}
	
}

}
