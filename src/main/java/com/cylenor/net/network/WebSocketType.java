/*
 * Two socket types, each tied to a fixed string returned by getEventName: kJSON to "fp" and
 * kBinary to "bin".
 */
package com.cylenor.net.network;

public enum WebSocketType {
    kJSON("fp"),
    kBinary("bin");

    private final String m_EventName;

    WebSocketType( String eventName ) {
        m_EventName = eventName;
    }

    public String getEventName() {
        return m_EventName;
    }
}
