package com.cylenor.net.events;

/**
 * Client connections events
 */
public interface ConnectionChangedListener
{
    /**
     * Invoked when a connection is added.
     * @param e The connection event.
     */
    public void connectionAddedEvent(ConnectionChangedEvent e);
   
    /**
     * Invoked when a connection is in play.
     * @param e The connection event.
     */
    public void connectionInPlayEvent(ConnectionChangedEvent e);
    
    /**
     * Invoked when a connection is closed.
     * @param e The connection event.
     */
    public void connectionClosedEvent(ConnectionChangedEvent e);

    /**
     * Invoked when a connection has been removed.
     * @param e The connection event.
     */
    public void connectionRemovedEvent(ConnectionChangedEvent e);
}
