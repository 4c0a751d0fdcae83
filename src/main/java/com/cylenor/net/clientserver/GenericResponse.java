package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;

// Class for storing responses from the Server
// Callback must have logic for retrieving any important information from the server's response
public class GenericResponse extends ServerResponse {
	/**
	 * Holds the raw body so the callback can read whatever tags it needs.
	 */
	public MessageBody messageBody = null;
			
	public GenericResponse(ServerRequest sRequest,MessageBody messageBody)
	{
		super(sRequest);

		this.messageBody = messageBody;
	}
}
