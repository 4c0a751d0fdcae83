/*
 * Holds the status integer read from a set-active-totems reply; no other value is read from the
 * body.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

public class SetActiveTotemsResponse extends ServerResponse
{
	public Integer kserror = null;
	
	public SetActiveTotemsResponse(ServerRequest request,MessageBody messageBody)
	{
		super(request);
		
		// read values
        kserror=messageBody.getInteger(Tag.kTagStatus);
	}
}
