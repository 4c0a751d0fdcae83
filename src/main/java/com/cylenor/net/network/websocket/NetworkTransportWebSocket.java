/*
 * Adapts an already-open web socket to the AbstractNetworkTransport contract by pairing it with a
 * dedicated sender thread that drains the connection's outbox. The constructor only builds the
 * thread; start() launches it and stop() tears down both the socket and the thread. The
 * socket-timeout and write-readiness hooks do nothing, and raw strings are rejected.
 */
package com.cylenor.net.network.websocket;

import com.cylenor.net.network.AbstractNetworkTransport;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseRunnable;
import com.cylenor.net.network.NetworkEnvironment;
import com.cylenor.net.network.WebSocket;

import java.io.IOException;
import java.net.SocketException;

import org.slf4j.Logger;

public class NetworkTransportWebSocket extends AbstractNetworkTransport 
{
    protected final WebSocket m_WebSocket;
    
    protected final BaseRunnable m_SenderRunnable;
    protected final Thread m_SenderThread;
    
    
    public NetworkTransportWebSocket(final BaseConnection connection,
            final WebSocket ws, // Open web socket 
            final long id,
            final NetworkEnvironment netEnv,
            final Logger logger)
    {
        super(connection, logger);
        m_WebSocket = ws;
        
        // The sender shares this web socket and connection, so closing either one ends its loop.
        m_SenderRunnable = new SenderWebSocket(m_Connection, ws, netEnv, getLogger());
        m_SenderThread = new Thread(m_SenderRunnable);
        // The id only makes the thread name distinct per connection, e.g. id 7 gives
        // ConnectionSenderWebSocketThread7.
        m_SenderThread.setName("ConnectionSenderWebSocketThread"+id);       
    }
    
    @Override
    public void start()
    {
        m_SenderThread.start();
    }

    @Override
    public void signalReadyToWriteToSocket()
    {
        // Nothing to do here
    }

    @Override
    public void setSocketTimeout(int connectedTimeout) throws SocketException
    {
        // Nothing to do here
    }

    @Override
    public boolean isClosed()
    {
        return m_WebSocket.isClosed();
    }

    @Override
    public void sendRawString(String s) throws IOException
    {
        throw new IllegalStateException("Not supported on web sockets yet");
    }

    @Override
    public void stop()
    {
        // Force to disconnect
	m_WebSocket.disconnect();
        
        // Interrupting wakes a sender blocked on an empty outbox, and its run loop treats that as
        // a stop; the guard skips this once the sender has already finished.
        if (!m_SenderRunnable.isStopped())
        {
            m_SenderRunnable.requestStop();
            m_SenderThread.interrupt();
        }
    }
}
