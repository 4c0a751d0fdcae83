/*
 * Delivers connection lifecycle events to the listeners registered through the inherited Notifier
 * list. Each fire method builds one ConnectionChangedEvent, hands that same instance to every
 * listener in registration order, and catches anything a listener throws so the rest are still
 * called, logging it through the logger given at construction. Added, closed and removed events
 * carry sender id 0, message id 0 and a null reason; only in-play events carry real ids.
 */
package com.cylenor.net.events;

import com.cylenor.net.network.BaseConnection;

import org.slf4j.Logger;

public class ConnectionChangedNotifier extends Notifier<ConnectionChangedListener>
{
	protected Logger m_Logger;
	
    public ConnectionChangedNotifier(Logger logger)
    {
    	m_Logger = logger;
    }
////////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the logger.
     * @return The logger
     */
    public Logger getLogger()
    {
    	return m_Logger;
    }
    
////////////////////////////////////////////////////////////////////////////////

	/**
	 * Fire the connection added event.
	 * @param c The source connection object.
	 */
    public void fireConnectionAddedEvent(BaseConnection c)
    {
        final ConnectionChangedEvent event = new ConnectionChangedEvent(c);

        // m_Listeners is a CopyOnWriteArrayList, so this loop walks a snapshot: listeners added or
        // removed during the callbacks do not change who receives this event.
        for(ConnectionChangedListener listener : m_Listeners)
        {
            try
            {
                listener.connectionAddedEvent(event);
            }
            catch(Throwable t)
            {
                // Throwable, not just Exception, is caught, so even an Error from one listener is
                // logged rather than skipping the listeners after it.
                getLogger().error("Error in connection added event", t);
            }
        }
    }
    
////////////////////////////////////////////////////////////////////////////////

    /**
     * Fire the connection in play event without a reason.
     */
    public void fireConnectionInPlayEvent(BaseConnection c, short senderID, int messageID)
    {
    	// Delegates with a null reason, so listeners must allow getReason to return null.
    	fireConnectionInPlayEvent(c, senderID, messageID, null);	
    }

    public void fireConnectionInPlayEvent(BaseConnection c, short senderID, int messageID, Object reason)
    {
        final ConnectionChangedEvent event = new ConnectionChangedEvent(c, senderID, messageID, reason);

        for(ConnectionChangedListener listener : m_Listeners)
        {
            try
            {
                listener.connectionInPlayEvent(event);
            }
            catch(Throwable t)
            {
                getLogger().error("Error in connection in play event", t);
            }
        }
    }
    
////////////////////////////////////////////////////////////////////////////////

    /**
     * Fire the connection closed event.
     * @param c The source connection object.
     */
    public void fireConnectionClosedEvent(BaseConnection c)
    {
        final ConnectionChangedEvent event = new ConnectionChangedEvent(c);

        for(ConnectionChangedListener listener : m_Listeners)
        {
            try
            {
                listener.connectionClosedEvent(event);
            }
            catch(Throwable t)
            {
                getLogger().error("Error in connection closed event", t);
            }
        }
    }
////////////////////////////////////////////////////////////////////////////////

    /**
     * Fire the connection removed event.
     * @param c The source connection object.
     */
    public void fireConnectionRemovedEvent(BaseConnection c)
    {
        // Built with the single-argument constructor, so getSenderID and getMessageID read as 0
        // for removal events.
        final ConnectionChangedEvent event = new ConnectionChangedEvent(c);

        for(ConnectionChangedListener listener : m_Listeners)
        {
            try
            {
                listener.connectionRemovedEvent(event);
            }
            catch(Throwable t)
            {
                getLogger().error("Error in connection removed event", t);
            }
        }
    }}
