/*
 * Gives every connection callback an empty body so a listener can extend this class and override
 * only the events it needs. It also has an empty connectionUpdateEvent, which the listener
 * interface does not declare, and ConnectionChangedNotifier has no method that fires it.
 */
package com.cylenor.net.events;

public class ConnectionChangedAdapter implements ConnectionChangedListener
{
////////////////////////////////////////////////////////////////////////////////

    public void connectionAddedEvent(ConnectionChangedEvent e) {}

////////////////////////////////////////////////////////////////////////////////

    public void connectionUpdateEvent(ConnectionChangedEvent e) {}
    
////////////////////////////////////////////////////////////////////////////////

    public void connectionInPlayEvent(ConnectionChangedEvent e) {}

////////////////////////////////////////////////////////////////////////////////

    public void connectionClosedEvent(ConnectionChangedEvent e) {}

////////////////////////////////////////////////////////////////////////////////

    public void connectionRemovedEvent(ConnectionChangedEvent e) {}
}
