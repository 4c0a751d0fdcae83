/*
 * Adds nothing to ClientMessageHandler; it gives the town client its own handler type, paired with
 * its own connection manager in SessionManager.reconnect.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.network.BaseConnectionManager;

public class TownMessageHandler extends ClientMessageHandler
{
	public TownMessageHandler(BaseConnectionManager baseConnectionManager)
	{
		super(baseConnectionManager);

	}
}
