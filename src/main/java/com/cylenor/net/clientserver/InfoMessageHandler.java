/*
 * Subclass of ClientMessageHandler that adds nothing, passing the manager straight through.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.network.BaseConnectionManager;

public class InfoMessageHandler extends ClientMessageHandler
{

	public InfoMessageHandler(BaseConnectionManager connectionManager)
	{
		super(connectionManager);
	}
}
