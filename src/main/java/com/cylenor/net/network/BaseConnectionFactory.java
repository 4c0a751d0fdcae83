/*
 * Builds a BaseConnection for an accepted TCP socket or a WebSocket. Its methods are public and
 * non-final, so a subclass can override them to return its own connection type.
 */
package com.cylenor.net.network;

import com.cylenor.net.network.nio.IOThread;

import java.net.Socket;
import java.net.SocketException;

/**
 * BaseConnectionFactory
 * <p>
 * Default connection factory
 * <p>
 * 
 */
public class BaseConnectionFactory {

	public BaseConnectionFactory() {
	}

	/**
	 * Passes on the SocketException that BaseConnection throws when the socket has no remote
	 * address.
	 */
	public BaseConnection createConnection(final Socket clientSocket, final BaseConnectionManager manager, IOThread ioThread) throws SocketException {
		return new BaseConnection(clientSocket, manager, ioThread);
	}
	
	public BaseConnection createConnection(final WebSocket webSocket, final BaseConnectionManager manager) throws SocketException {
		return new BaseConnection(webSocket, manager);
	}
}
