/*
 * Holds one string, m, set by the constructor or setter; the no-arg constructor leaves it null.
 */
package com.cylenor.net.network;

public class WebSocketMessage {
    private String m;

    public WebSocketMessage() {}

    public WebSocketMessage(String arg) {
        m = arg;
    }

    public String getM() {
        return m;
    }

    public void setM(String arg) {
        m = arg;
    }
}
