/*
 * Reads a slot machine details reply, turning the status code into a ServerStatus before anything
 * else. The other fields are read only on success; otherwise they keep their defaults. The
 * constructor leaves tournamentScore and tournamentCredits at 0.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;
import com.cylenor.net.messages.TagSlotMachine;

// Class for storing responses from the GetMachineDetails message
public class GetSlotMachineDetailsResponse extends ServerResponse {
	public ServerStatus error=null;
	public int gameID = 0;
	public long progressiveJackpot = 0;
	public String messageDetails = "";
	public long tournamentScore = 0;
	public int tournamentCredits = 0;

	public int getNumReels() { return 0; }
			
	public GetSlotMachineDetailsResponse(ServerRequest sRequest,MessageBody messageBody)
	{
		super(sRequest);
		
		int status = messageBody.getInteger(Tag.kTagStatus);
		// error is always set, so callers can check get_success() even when the remaining fields
		// were skipped.
		error = ServerStatus.fromCode(status);
		
		// On failure gameID and progressiveJackpot stay 0 and messageDetails stays empty.
		if (error.get_success()) {
			gameID = messageBody.getInteger(Tag.kTagGameID);
			progressiveJackpot = messageBody.getLong(TagSlotMachine.CurrentProgressive);
	
			messageDetails = messageBody.getString(Tag.kTagData);
		}
	}
}
