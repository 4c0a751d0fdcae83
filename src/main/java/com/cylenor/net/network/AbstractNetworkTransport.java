/*
 * Defines the transport layer a connection uses to move data, plus static factories that pick the
 * concrete transport. For a TCP socket the boolean flag chooses between an NIO transport tied to
 * an IO thread and a blocking stdio transport that uses the network environment; a WebSocket
 * always gets the WebSocket transport. Every transport keeps its owning connection and logger, and
 * subclasses supply closed state, raw sends, write signalling, timeouts and start/stop.
 */
package com.cylenor.net.network;

import com.cylenor.net.network.nio.IOThread;
import com.cylenor.net.network.nio.NetworkTransportNIO;
import com.cylenor.net.network.stdio.NetworkTransportStdIO;
import com.cylenor.net.network.websocket.NetworkTransportWebSocket;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import org.slf4j.Logger;

public abstract class AbstractNetworkTransport {

	// ===================================
	// Static Factory
	// ===================================

	public static AbstractSocketNetworkTransport createNetworkTransport(
			final boolean isNIO, final BaseConnection connection,
			final Socket socket, final IOThread ioThread, final long id,
			final NetworkEnvironment netEnv, final Logger logger) {
		// The IO thread is passed only to the NIO transport and the network environment only to
		// the stdio one, so the unused argument is ignored by the other branch.
		return isNIO ? new NetworkTransportNIO(connection, socket, id,
				ioThread, logger) : new NetworkTransportStdIO(connection,
				socket, id, netEnv, logger);
	}

	public static AbstractNetworkTransport createNetworkTransport(
			final BaseConnection connection, final WebSocket webSocket,
			final long id, final NetworkEnvironment networkEnvironment,
			final Logger logger) {
		return new NetworkTransportWebSocket(connection, webSocket, id,
				networkEnvironment, logger);
	}

	// ===================================
	// Data Members
	// ===================================
	
	protected final Logger m_Logger;
	
	/**
	 * BaseConnection passes itself from inside its own constructor, before its closer is assigned,
	 * so the transport must not use the connection fully during construction.
	 */
	protected final BaseConnection m_Connection;

	// ===================================
	// Construction
	// ===================================

	public AbstractNetworkTransport(final BaseConnection connection,
			final Logger logger) {
		m_Logger = logger;
		m_Connection = connection;
	}

	// ===================================
	// Public Query
	// ===================================

	public abstract boolean isClosed();
	
	public Logger getLogger() {
		return m_Logger;
	}

	// ===================================
	// Public API
	// ===================================

	public abstract void sendRawString(final String pString) throws IOException;

	/**
	 * Called after each attempt to queue a message in the connection's outbox, even when the queue
	 * was full and the add failed.
	 */
	public abstract void signalReadyToWriteToSocket();

	public abstract void setSocketTimeout(final int pTimeoutMillis) throws SocketException;

	// ===================================
	// Public Lifecycle
	// ===================================

	public abstract void start();

	/**
	 * Reached through BaseConnection.stopThreads, which the closer calls only on the first
	 * successful close.
	 */
	public abstract void stop();

}
