/*
 * Base for transports that run over a plain TCP socket: it holds the socket, reports closed state
 * straight from it and applies read timeouts to it.
 */
package com.cylenor.net.network;

import java.net.Socket;
import java.net.SocketException;

import org.slf4j.Logger;

public abstract class AbstractSocketNetworkTransport extends
		AbstractNetworkTransport {

	// ===================================
	// Data Members
	// ===================================

	protected final Socket m_Socket;

	// ===================================
	// Construction
	// ===================================

	public AbstractSocketNetworkTransport(BaseConnection connection,
			final Socket socket,
			final Logger logger) {
		super(connection, logger);
		// The super call must come first, so the nulls are checked after the base fields are set;
		// any null throws before the socket is stored.
		if (connection == null || socket == null || logger == null) {
			throw new IllegalArgumentException(
					"All parameters must be non-null");
		}
		m_Socket = socket;
	}

	// ===================================
	// Query
	// ===================================
		
	@Override
	public boolean isClosed() {
		return m_Socket.isClosed();
	}

	public Socket getSocket() {
		return m_Socket;
	}

	// ===================================
	// Public API
	// ===================================

	@Override
	public void setSocketTimeout(final int pTimeoutMillis)
			throws SocketException {
		m_Socket.setSoTimeout(pTimeoutMillis);
		// Setting a timeout also turns on TCP_NODELAY, so small writes are sent at once instead of
		// being batched, and it stays on after every later timeout change.
		m_Socket.setTcpNoDelay(true);
	}

}
