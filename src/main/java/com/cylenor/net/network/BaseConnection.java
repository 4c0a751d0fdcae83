package com.cylenor.net.network;

import com.cylenor.net.messages.GuaranteedMessage;
import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.NetworkMessage;
import com.cylenor.net.messages.NotGuaranteedMessage;
import com.cylenor.net.network.nio.IOThread;
import com.cylenor.types.ValuesDisconnectReason;
import com.cylenor.util.LoggerUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;

/**
 * One client connection over a raw TCP socket or a WebSocket. It holds the remote address and
 * ports, a per-process id, an outbox bounded to kMaxOutboxSize, shared state in BaseConnectionData
 * and one transport. Closing goes through the connection closer.
 */
public class BaseConnection {
    public enum SocketType {
        kRawSocket, kWebSocket
    }

    /**
     * Maximum number of queued messages in outbox.
     */
    public final static int kMaxOutboxSize = 2500;

    /**
     * Default delay, in milliseconds, before a delayed close.
     */
    public final static int kDefaultDelayedCloseTimeMs = 1000;

    /**
     * Process-wide switch read when each raw-socket connection is built; changing it affects only
     * connections created afterwards.
     */
    private static boolean s_UseNIO = false;

    /*
     * Are we using NIO?
     */
    public static boolean isUseNIO() {
        return s_UseNIO;
    }

    public static void setUseNIO(boolean b) {
        s_UseNIO = b;
    }

    /**
     * Fixed capacity: add() throws once 2500 messages are queued, and sendNetworkMessage turns
     * that into a close.
     */
    protected final BlockingQueue<NetworkMessage> m_Outbox = new ArrayBlockingQueue<NetworkMessage>(
            kMaxOutboxSize);

    /**
     * Shared by all connections so ids are unique within the process; the first id handed out is
     * 1.
     */
    protected static AtomicLong m_IDCounter = new AtomicLong();

    protected final BaseConnectionData m_Data = new BaseConnectionData();

    protected final long m_ConnectionCreationTime;

    protected final InetAddress m_RemoteIPAddress;

    protected final int m_RemotePort;

    protected final int m_LocalPort;

    protected final SocketType m_socketType;

    protected final long m_ID;

    protected final AbstractNetworkTransport m_NetworkTransport;

    protected IBaseConnectionCloser m_connectionCloser;

    public BaseConnection(final Socket tcpSocket, BaseConnectionManager manager, IOThread ioThread) throws SocketException {
        m_ConnectionCreationTime = System.currentTimeMillis();
        m_RemoteIPAddress = tcpSocket.getInetAddress();
        m_RemotePort = tcpSocket.getPort();
        m_LocalPort = tcpSocket.getLocalPort();
        m_socketType = SocketType.kRawSocket;

        // The manager is set before getLogger() is called below, so the transport receives the
        // manager's logger rather than the fallback.
        m_Data.setConnectionManager(manager);

        // An unconnected socket has a null remote address; the check comes before the id is taken,
        // so rejected sockets consume no id.
        if (m_RemoteIPAddress == null) {
            throw new SocketException("Passed a tcp socket which is not "
                    + "connected to a remote machine");
        }
        m_ID = m_IDCounter.incrementAndGet();

        // The transport receives this connection while it is still being built; m_connectionCloser
        // is not yet assigned at this point.
        m_NetworkTransport = AbstractNetworkTransport.createNetworkTransport(isUseNIO(), this, tcpSocket, ioThread, m_ID, manager.getNetworkEnvironment(),
                getLogger());

        m_connectionCloser = new BaseConnectionCloser(this);
    }

    public BaseConnection(final WebSocket webSocket, BaseConnectionManager manager) {
        m_ConnectionCreationTime = System.currentTimeMillis();
        m_RemoteIPAddress = webSocket.getRemoteAddress();
        m_RemotePort = webSocket.getPort();
        m_LocalPort = webSocket.getLocalPort();
        m_socketType = SocketType.kWebSocket;
        m_Data.setConnectionManager(manager);
        // Unlike the raw socket constructor, no check is made that the remote address is non-null.
        m_ID = m_IDCounter.incrementAndGet();
        m_NetworkTransport = AbstractNetworkTransport.createNetworkTransport(this, webSocket, m_ID, manager.getNetworkEnvironment(), getLogger());
        m_connectionCloser = new BaseConnectionCloser(this);
    }

    public String getDescription() {
        return toString();
    }

    protected BlockingQueue<NetworkMessage> getOutbox() {
        return m_Outbox;
    }

    public long getID() {
        return m_ID;
    }

    public void setRole(Role role) {
        m_Data.setRole(role);
    }

    public Role getRole() {
        return m_Data.getRole();
    }

    public boolean isClosed() {
        return m_Data.isClosed();
    }

    public boolean isDelayedClosing() {
        return m_Data.isDelayedClosing();
    }

    public CloseInfo getDelayedClose() {
        return m_Data.getDelayedClose();
    }

    public boolean setIfNotClosed(CloseInfo reason) {
        return m_Data.setIfNotClosed(reason);
    }

    public void setDelayedClose(CloseInfo reason) {
        m_Data.setDelayedClose(reason);
    }

    public boolean isClosedAndNotified() {
        return m_Data.isClosedAndNotified();
    }

    public void setClosedAndNotified() {
        m_Data.setClosedAndNotified();
    }

    public void setUserObject(Object obj) {
        m_Data.setUserObject(obj);
    }

    public Object getUserObject() {
        return m_Data.getUserObject();
    }

    public Logger getLogger() {
        Logger result;
        // Falls back to a class logger while no manager is set.
        BaseConnectionManager manager = getConnectionManager();
        if (manager != null) {
            result = manager.getLogger();
        } else {
            result = LoggerUtils.getLogger(BaseConnection.class);
        }
        return result;
    }

    public BaseConnectionManager getConnectionManager() {
        return m_Data.getConnectionManager();
    }

    public BaseConnectionManager getBaseConnectionManager() {
        // Reads the same reference as getConnectionManager.
        return m_Data.m_ConnectionManager.get();
    }

    public void setBaseConnectionManager(final BaseConnectionManager pConnManager) throws SocketException {
        m_Data.setConnectionManager(pConnManager);
    }

    /**
     * Sets the format of the packet delivery service for the socket. Once set,
     * switching to the other format fails.
     *
     * @param pUseXMLFormat if true XML format, otherwise binary format
     * @throws IOException
     */
    public void setFormat(final boolean pUseXMLFormat) throws IOException {
        m_Data.setFormat(pUseXMLFormat);
    }

    /**
     * Is the connection format XML (true) or binary (false)
     *
     * @return use XML format
     */
    public boolean useXMLFormat() {
        return m_Data.useXMLFormat();
    }

    /**
     * Are we interpereting connection issues like timeouts / TCP issues as a
     * sign of the other end dropping the connection / going down
     *
     * @return true if timeout should indicate closed connection
     */
    public boolean getTimeoutIndicatesClosed() {
        return m_Data.getTimeoutIndicatesClosed();
    }

    /**
     * Get the time since the connection is opened
     *
     * @return the number of milliseconds passed since the socket is connected
     */
    public long getAge() {
        return System.currentTimeMillis() - m_ConnectionCreationTime;
    }

    /**
     * Get the remote socket ip address
     *
     * @return the remote socket ip address
     */
    public InetAddress getIPAddress() {
        return m_RemoteIPAddress;
    }

    /**
     * Get the remote port number
     *
     * @return the remote port number of the socket connection
     */
    public int getPort() {
        return m_RemotePort;
    }

    /**
     * Get the local port number
     *
     * @return the local port number of the socket connection
     */
    public int getLocalPort() {
        return m_LocalPort;
    }

    /**
     * Get the remote socket ip and port in a string
     *
     * @return a string in the format ip:port
     */
    public String getFullIP() {
        return m_RemoteIPAddress + ":" + m_RemotePort;
    }

    public String getRemoteIP() {
        return m_RemoteIPAddress.getHostAddress();
    }

    /**
     * Starts the network transport.
     */
    public void startThreads() {
        m_NetworkTransport.start();
    }

    /**
     * Stops the network transport.
     *
     */
    public void stopThreads() {
        System.out.println(">>> Stop socket threads");
        m_NetworkTransport.stop();
    }

    /**
     * Change amount of time the socket can be silent before a SocketTimout
     * often is just how long until receiving a heartbeat
     *
     * @param timeout how long to wait in ms, 0 means never time out
     */
    public void setSocketTimeout(final int timeout) {
        try {
            // A closed transport closes the connection instead of setting the timeout; a socket
            // error also closes it. No exception reaches the caller either way.
            if (m_NetworkTransport.isClosed()) {
                getConnectionCloser().close(ValuesDisconnectReason.kUnableToSetTimeoutAlreadyClosed, true);
            } else {
                m_NetworkTransport.setSocketTimeout(timeout);
            }
        } catch (SocketException ex) {
            getLogger().error("Socket error in setting socket timeout", ex);
            getConnectionCloser().close(ValuesDisconnectReason.kUnableToSetTimeout, true);
        }
    }

    /**
     * Sets whether we are in the situation of being able to interpret timeouts
     * or other TCP/IP errors as signs the other end has gone away (a TCP
     * connection remains open even if it goes away if no data has been
     * exchanged, so it's unclear if error or loss of the network connection
     *
     * @param pTimeoutIndicatesClosed - whether timeouts indicate connection has
     * been lost
     * @param pTimeOutMillis the time for which the socket can be silent before
     * timing out
     */
    public void setTimeoutIndicatesClosed(boolean pTimeoutIndicatesClosed, int pTimeOutMillis) {
        // The flag is stored before the timeout is applied, so it stays set even if applying the
        // timeout closes the connection.
        m_Data.setTimeoutIndicatesClosed(pTimeoutIndicatesClosed);
        setSocketTimeout(pTimeOutMillis);
    }

    /**
     * Returns why the connection was closed; if no reason has been recorded, a
     * default "no reason" close info is returned instead of null.
     *
     * @return information about why connection is closed
     */
    public CloseInfo getReasonClosedNeverNull() {
        CloseInfo result = m_Data.getReasonClosed();
        if (result == null) {
            result = new CloseInfo(ValuesDisconnectReason.kReceiverNoReason, true, false);
        }
        return result;
    }

    /**
     * A network message is simply the wrapper for a message, together with the
     * knowledge that it is guaranteed or not.
     *
     * Sends a NetworkMessage through the connection Used by sendMessage
     * (Generally, application should use sendMessage, rather than this one)
     *
     * @param msg the NetworkMessage to be sent
     * @return number of messages in the outbox (useful for estimating delays
     * before the message is written to the socket
     */
    public int sendNetworkMessage(NetworkMessage msg) {
        // Messages for a closed connection are dropped and 0 is returned.
        if (this.isClosed()) {
            return 0;
        } else {
            try {
                // When the outbox is full, add throws; the message is dropped and the connection
                // closed. The transport is still signalled and the current size returned.
                m_Outbox.add(msg);
            } catch (IllegalStateException ex) {
                getLogger().error("Queue full when trying to send message " + "so closing connection--subsequent behavior would be unpredictable.", ex);
                getConnectionCloser().close(ValuesDisconnectReason.kExceedInboxCapacity, true);
            }

            m_NetworkTransport.signalReadyToWriteToSocket();
            return m_Outbox.size();
        }
    }

    public int getOutboxSize() {
        return m_Outbox.size();
    }

    /**
     * Sends a Message through the connection with guaranteed delivery Thus, the
     * message will not be sent if the connection is closed
     *
     * @param msg the Message to be sent
     */
    public void sendMessage(Message msg) {
        boolean guaranteed = true;
        if (guaranteed) {
            // Frozen before queueing, because the transport writes it later from the outbox.
            msg.makeImmutable();
            Short tag = msg.getBody().getTag();
            if (getLogger().isTraceEnabled()) {
                getLogger().trace("About to send message " + tag);
            }
            sendNetworkMessage(new GuaranteedMessage(msg));
        } else {
            msg.makeImmutable();
            sendNetworkMessage(new NotGuaranteedMessage(msg));
        }
    }

    /**
     * Sends a raw string through the socket Should usually be only called when
     * rejecting a connection on incoming connect before a message format,
     * binary vs XML, has been defined, since if so, it will error out This
     * should be done as soon as you determine you reject it. It returns nothing
     * as it is too late to catch any errors. Simply sends and then calls close
     *
     * @param data the String to be sent
     */
    public void sendRawString(String data) throws IOException {
        if (m_NetworkTransport.isClosed()) {
            getLogger().info("Went to send raw string over socket, " + "but socket is already closed.");
        } else {
            // Appends a NUL terminator, e.g. "bye" is written as "bye\0".
            String result = data + "\0";
            m_NetworkTransport.sendRawString(result);
        }
    }

    /**
     * Wraps a received network message and passes it to the connection
     * manager.
     */
    public void receivedMessage(NetworkMessage msg) throws InterruptedException {
        // Checked only when assertions are enabled.
        assert (msg.getConnection() == this);
        Message message = new Message(msg);
        // Requires a connection manager to be set.
        getBaseConnectionManager().receivedMessage(message);
    }

    /**
     * Notifies the connection manager through the connection closer.
     */
    protected void notifyConnectionManager() {
        m_connectionCloser.notifyConnectionManager();
    }

    public IBaseConnectionCloser getConnectionCloser() {
        return m_connectionCloser;
    }

    @Override
    public String toString() {
        // Combines id, role and socket type; getDescription and log lines use this.
        return "Connection " + m_ID + " " + m_Data.getRole() + " " + m_socketType;
    }

}
