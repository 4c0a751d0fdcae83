/*
 * Enumerates timer kinds, each carrying a distinct integer ID from 1 to 5, read through getValue.
 */
package com.cylenor.net.messages;

/**
 * 
 * <br>Description: Timer IDs must be unique.
 */
public enum TimerID {
    kNPC(1),
    kTimedEvent(2),
    kCoffee(3),
    kVideo(4),
    kVoting(5);

    private final int m_Value;

    private TimerID(int value) {
        m_Value = value;
    }

    public int getValue() {
        return m_Value;
    }
}
