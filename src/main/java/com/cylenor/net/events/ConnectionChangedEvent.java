package com.cylenor.net.events;

import com.cylenor.net.network.BaseConnection;

import java.util.EventObject;

/**
 * An event that is fired when a connection has changed.
 */
public class ConnectionChangedEvent extends EventObject
{
////////////////////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 1L;
	
	/**
	 * The fields are final, so one event object can be handed to every listener in a fire loop.
	 */
	protected final Object m_Reason;
	protected final short m_SenderID;
	protected final int m_MessageID;

////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     * @param source The Connection source.
     */
    public ConnectionChangedEvent(BaseConnection source) {
    	// Events built here carry sender id 0, message id 0 and a null reason, so an id of 0
    	// cannot tell them apart from a real id of 0.
    	this(source, (short)0, 0, null);
    }

////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     * @param source The Connection source.
     * @param senderID The id of the sender.
     * @param messageID The id of the message.
     * @param reason The reason for the event (may be <code>null</code>).
     */
    public ConnectionChangedEvent(BaseConnection source, short senderID, int messageID, Object reason) {
        // EventObject throws IllegalArgumentException on a null source, so every event needs a
        // connection.
        super(source);
        m_Reason = reason;
        m_SenderID = senderID;
        m_MessageID = messageID;
    }

////////////////////////////////////////////////////////////////////////////////

    /**
     * Convenience method to return the connection that fired the event.
     * The method is the same as calling getSource, except that the return
     * type of the method is a Connection instance rather than an Object.
     * @return The event source.
     */
    public BaseConnection getConnection() {
        // The cast cannot fail, because both constructors accept only a BaseConnection as the
        // source.
        return (BaseConnection) getSource();
    }

////////////////////////////////////////////////////////////////////////////////

    /**
     * Get the reason for the event.
     * @return The reason (may be <code>null</code>).
     */
    public Object getReason() {
        return m_Reason;
    }

////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the id of the sender.
     * @return The sender id.
     */
    public short getSenderID() {
        return m_SenderID;
    }

////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the id of the message.
     * @return The message id.
     */    
    public int getMessageID() {
        return m_MessageID;
    }
}
