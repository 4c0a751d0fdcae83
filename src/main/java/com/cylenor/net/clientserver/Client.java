/*
 * Connects the client side of the messaging layer. The constructor registers the connection
 * listener with the manager, builds a pool of ten IO threads and starts a pump that reads the
 * manager's inbox and hands each message to the given handler. connectToServer opens either a
 * non-blocking NIO channel or a plain socket, depending on BaseConnection's mode. It then wraps
 * the socket in a BaseConnection on the least-loaded IO thread, registers it and starts its
 * threads. Outgoing messages go to every connection the manager holds.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.events.ConnectionChangedListener;
import com.cylenor.net.messages.Message;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseConnectionManager;
import com.cylenor.net.network.PumpMessages;
import com.cylenor.net.network.nio.IOThread;
import com.cylenor.net.network.nio.IOThreadPool;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

import org.slf4j.Logger;

public class Client
{

	/**
	 * Number of IO threads the pump's pool is built with.
	 */
	private final int kThreadPoolSize=10;

	private ClientMessageHandler m_Handler;

	private final BaseConnectionManager m_Manager;

	private final PumpMessages m_Pump;

	public boolean connected=false;
	
	public Client(Logger logger,BaseConnectionManager manager,ClientMessageHandler handler,ConnectionChangedListener connectionListener)
	{
		manager.getNotifier().addListener(connectionListener);

		IOThreadPool ioThreadPool = new IOThreadPool(kThreadPoolSize,logger);

        PumpMessages gamePump = new PumpMessages(manager.getInbox(), handler,"clientPump",ioThreadPool);
        gamePump.start();

        m_Handler=handler;
        m_Manager = manager;
        m_Pump = gamePump;
	}

	public void connectToServer(String serverIP, int portNum) throws UnknownHostException, IOException
	{
		Socket socket=null;

		if (BaseConnection.isUseNIO())
		{
			SocketChannel channel = null;
			channel = SocketChannel.open();
			try
			{
				channel.connect(new InetSocketAddress(serverIP,portNum));
				// connect runs while the channel is still blocking, so it returns only once the
				// connection is made; non-blocking mode applies afterwards to reads and writes.
				channel.configureBlocking(false);
			}
			catch (IOException e)
			{
				// Closes the opened channel before rethrowing, so a failed connect or mode switch
				// does not leave it open.
				channel.close();
				throw e;
			}
			socket = channel.socket();
		}
		else
		{
			socket = new Socket(serverIP,portNum);
		}
		
		// Spreads connections over the pool by putting each new one on the thread reported as
		// emptiest.
		IOThread thread = m_Pump.getIOThreadPool().findEmptiestThread();
		BaseConnection connection  = new BaseConnection(socket,m_Manager,thread);
		connection.setSocketTimeout(1000);
		m_Manager.addConnection(connection,true);
		connection.startThreads();

		// Set only after the connection is registered and its threads are started; if anything
		// above throws, it stays false.
		connected=true;	
	}

	public void sendMessage(Message msg){

		// Broadcasts through the manager to all of its connections rather than to one chosen
		// socket.
		m_Manager.sendAll(msg);
	}

	public ClientMessageHandler getMessageHandler(){
		return m_Handler;
	}

}
