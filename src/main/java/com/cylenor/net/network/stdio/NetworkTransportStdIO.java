/*
 * Runs a connection over a blocking socket with two dedicated threads, one receiving and one
 * sending, each named with the given id. The constructor only builds the threads and start()
 * launches both. stop() closes the socket first, then asks each unfinished runnable to stop and
 * interrupts its thread.
 */
package com.cylenor.net.network.stdio;

import com.cylenor.net.network.AbstractSocketNetworkTransport;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseRunnable;
import com.cylenor.net.network.NetworkEnvironment;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import org.slf4j.Logger;

public class NetworkTransportStdIO extends AbstractSocketNetworkTransport {
	protected final Thread m_SureReceiverThread;
	protected final Thread m_SenderThread;
	
	protected final BaseRunnable m_SureReceiverRunnable;
	protected final BaseRunnable m_SenderRunnable;
	
	public NetworkTransportStdIO(final BaseConnection connection,final Socket socket,long id,NetworkEnvironment netEnv,Logger logger) {
		super(connection, socket, logger);
		
        m_SureReceiverRunnable = new ReceiverStdIO(m_Connection,socket,getLogger());
        m_SenderRunnable = new SenderStdIO(m_Connection,socket,netEnv,getLogger());
        m_SureReceiverThread = new Thread(m_SureReceiverRunnable);
        m_SureReceiverThread.setName("ConnectionReceiverThread"+id);
        
        m_SenderThread = new Thread(m_SenderRunnable);
        m_SenderThread.setName("ConnectionSenderThread"+id);
	}
	@Override
	public void 	start() {
        m_SureReceiverThread.start();
        m_SenderThread.start();
    }

	

	@Override
	public void signalReadyToWriteToSocket() {
		//Stdio has a sender thread so it does not need us to do anything here
	}
	
    @Override
    public void sendRawString(String text)  throws IOException
    {

        // PrintWriter never throws on write errors, so checkError, which also flushes, is the only
        // way to learn whether the line went out.
        PrintWriter out = new PrintWriter(m_Socket.getOutputStream());
        out.println(text);
        boolean failed = out.checkError();

        // The socket is closed whether or not the write failed, and only after that is the failure
        // reported.
        m_Socket.close();
        if (failed) {
            throw new IOException("Could not write the raw text");
        }
    }

	@Override
    public void stop() {
    	try {
			// Closing first makes a thread blocked in a socket read or write fail with a
			// SocketException, so both loops can reach their stop checks.
			m_Socket.close();
		} catch (IOException ex) {
			getLogger().error("Tcp socket close ",ex);
		}

        if (!m_SureReceiverRunnable.isStopped()) {
            m_SureReceiverRunnable.requestStop();
            m_SureReceiverThread.interrupt();
        }
        if (!m_SenderRunnable.isStopped()) {
            m_SenderRunnable.requestStop();
            m_SenderThread.interrupt();
        }
    }
}
