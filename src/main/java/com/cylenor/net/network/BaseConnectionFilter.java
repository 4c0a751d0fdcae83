package com.cylenor.net.network;

/**
 * A filter is used when you want to broadcast a message to a group of connections but only to certain connections. 
 * <p>
 * The filter returns true if this connection should be included in the broadcast.
 *
 */
public interface BaseConnectionFilter {
	
	/**
	 * Return true to send the broadcast to this connection.
	 */
	boolean include(BaseConnection connection);

}
