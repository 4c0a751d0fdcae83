/*
 * Builds a town-flagged request for a slot machine's details by game ID and bet range, with an
 * optional tournament field.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.API.API;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class GetSlotMachineDetailsRequest extends ServerRequest{

	public GetSlotMachineDetailsRequest(int gameID, int betRange, boolean tourney) {
		super(MsgTag.kTagMessageGetSlotMachineDetails,GetSlotMachineDetailsResponse.class);
		
		isTownMessage = true;
		
		API.getInstance().getLogger().debug("sending | gameID " + gameID + " | betRange " + betRange + " | tourney " + tourney);
		
		message.addInteger(Tag.kTagGameID, gameID);
		// The bet range travels under the level tag.
		message.addInteger(Tag.kTagLevel,betRange);
		
		// With tourney true, a contest ID of 0 is sent; with false, the message has no contest
		// field at all.
		if (tourney) {
			long tournamentID = 0L;
			message.addLong(Tag.kDBContestID,tournamentID);
		} // else send nothing
	}

}
