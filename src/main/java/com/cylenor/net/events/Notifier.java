package com.cylenor.net.events;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifier adapter class
 *
 * @param <L> the listener class type.
 */

public class Notifier<L>
{
////////////////////////////////////////////////////////////////////////////////

    /**
     * List of listeners.
     */
    protected CopyOnWriteArrayList<L> m_Listeners = new CopyOnWriteArrayList<L>();

////////////////////////////////////////////////////////////////////////////////

    /**
     * Adds a listener to the notification system.
     * @param listener The listener to add.
     * @return <code>True</code> this listener has been added.
     */
    public boolean addListener(L listener) {
        // Duplicates are refused: a listener already present, judged by equals, makes this return
        // false and leaves the list unchanged.
        return !m_Listeners.contains(listener) && m_Listeners.add(listener);
    }

////////////////////////////////////////////////////////////////////////////////

    /**
     * Removes a listener to the notification system.
     * @param listener The listener to remove.
     * @return <code>True</code> this listener has been removed.
     */
    public boolean removeListener(L listener) {
       // Returns false when the listener was not registered.
       return m_Listeners.remove(listener);
    }
}
