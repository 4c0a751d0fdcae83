package com.cylenor.net.messages;

import com.cylenor.net.network.BaseConnection;

/**
 * All classes exchanged through the messaging system should inherit from this base class 
 */
public abstract class NetworkMessage {

	/**
	 * Accessor that returns the binary representation of the header of the message
	 */
	public abstract DataBuffer getHeaderInBinary() ;
	
	/**
	 * Accessor that returns the binary representation of the body of the message
	 */
	public abstract DataBuffer getBodyInBinary() ;
	
	/**
	 * Returns a String representation of the message data
	 */	
	public abstract String getPacketData() ;
	
	/**
	 * Returns true if delivery of this message is guaranteed.
	 */	
	public abstract boolean isGuaranteed() ;
	
	/**
	 * Accessor that returns the connection associated with this message
	 */	
	public abstract BaseConnection getConnection() ; 
	
	/**
	 * Returns true if this message is meant to be used to close the associated connection
	 */
	public abstract boolean isCloseMessage() ;
}
