/*
 * Adapts a socket.io client to the networking layer. Send, sendEvent, disconnect and the session
 * id pass straight through to the client. The wrapper adds a back-link to its BaseConnection, a
 * WebSocketType and a closed flag. The address getters turn values they can't use into loopback or
 * zero.
 */
package com.cylenor.net.network;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.protocol.Packet;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a socket.io client together with the connection it belongs to.
 */
public class WebSocket {

    private BaseConnection m_connection;
    /**
     * Starts as kBinary until setType is called.
     */
    private WebSocketType m_type = WebSocketType.kBinary;
    /**
     * Set by disconnect or markAsClosed and never cleared here; being atomic, a flag set on one
     * thread is seen by isClosed on another.
     */
    private AtomicBoolean m_IsClosed = new AtomicBoolean(false);

    private final SocketIOClient m_socketIOClient;

    public WebSocket(SocketIOClient socketIOClient) {
        m_socketIOClient = socketIOClient;
    }

    public void setConnection( BaseConnection connection ) {
        m_connection = connection;
    }

    public BaseConnection getConnection() {
        return m_connection;
    }

    public void setType(WebSocketType type) {
        m_type = type;
    }

    public WebSocketType getType(){
        return m_type;
    }

    public void send(Packet packet) {
        m_socketIOClient.send(packet);
    }

    /**
     * The client is asked to disconnect before the flag is set, so isClosed turns true only once
     * the disconnect call has returned without throwing.
     */
    public void disconnect() {
        m_socketIOClient.disconnect();
        markAsClosed();
    }

    public void sendEvent(String name, Object ... data) {
        m_socketIOClient.sendEvent(name, data);
    }

    public UUID getSessionId() {
        return m_socketIOClient.getSessionId();
    }

    private InetSocketAddress getSocketAddress() {
        SocketAddress socketAddress = m_socketIOClient.getRemoteAddress();

        // The remote address is not always an InetSocketAddress
        InetSocketAddress inetSocketAddress;
        if ( socketAddress instanceof InetSocketAddress ) {
            inetSocketAddress = (InetSocketAddress)socketAddress;
        } else {
            // Fall back to a dummy local address
            inetSocketAddress = new InetSocketAddress("127.0.0.1", 0);
        }

        return inetSocketAddress;
    }

    public InetAddress getRemoteAddress() {
        InetSocketAddress inetSocketAddress = getSocketAddress();

        return inetSocketAddress.getAddress();
    }

    public int getPort() {
        InetSocketAddress inetSocketAddress = getSocketAddress();

        return inetSocketAddress.getPort();
    }

    public int getLocalPort() {
        InetSocketAddress local = m_socketIOClient.getHandshakeData().getLocal();
        // A handshake with no local address yields port 0, matching the fallback port on the
        // remote side.
        return local == null ? 0 : local.getPort();
    }

    public void markAsClosed() {
        m_IsClosed.set(true);
    }

    public boolean isClosed() {
        return m_IsClosed.get();
    }

    public void send(Packet packet, AckCallback<?> ackCallback) {
        m_socketIOClient.send(packet, ackCallback);
    }
}
