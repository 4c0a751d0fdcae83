/*
 * Sends one slot machine play to the town server and decodes the reply as PlaySlotMachineResponse.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.API.API;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class PlaySlotMachineRequest extends ServerRequest
{	
	public PlaySlotMachineRequest(int gameID, int paylines, int betPerLine, boolean fPlayingForProgressive, int debugPulls)
	{
		super(MsgTag.kTagMessagePlaySlotMachine, PlaySlotMachineResponse.class);
		isTownMessage = true;
		
		API.getInstance().getLogger().debug("sending | gameID " + gameID + " | paylines " + paylines + " | betPerLine " + betPerLine +" | fPlayingForProgressive " + fPlayingForProgressive + " | debugPulls " + debugPulls );
		// Values reuse general tags: paylines go under kTagDetails, bet per line under kTagMoney,
		// the progressive flag under kTagSpecial and debug pulls under kTagTotal. The reader must
		// use the same mapping.
		message.addInteger(Tag.kTagGameID, gameID);
		message.addInteger(Tag.kTagDetails, paylines);
		message.addInteger(Tag.kTagMoney, betPerLine);
		message.addBoolean(Tag.kTagSpecial, fPlayingForProgressive);
		message.addInteger(Tag.kTagTotal, debugPulls);
	}
}
