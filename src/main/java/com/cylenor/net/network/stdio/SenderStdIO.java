/*
 * Sends a connection's queued messages over a blocking socket on its own thread, waiting on the
 * outbox while it is empty. A message may first be delayed for testing. A close message first
 * flushes, waits and starts the delayed close, and is then written itself. Errors set a disconnect
 * reason and request a stop; after the loop the runnable marks itself stopped and closes the
 * connection.
 */
package com.cylenor.net.network.stdio;

import com.cylenor.net.messages.GuaranteedMessage;
import com.cylenor.net.messages.GuaranteedMessageStdIO;
import com.cylenor.net.messages.NetworkMessage;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseRunnable;
import com.cylenor.net.network.NetworkEnvironment;
import com.cylenor.types.ValuesDisconnectReason;

import java.net.Socket;
import java.net.SocketException;

import org.slf4j.Logger;

public class SenderStdIO extends BaseRunnable {
    protected final Socket   m_Socket;
    protected final NetworkEnvironment m_NetworkEnvironment;
	
    public SenderStdIO(BaseConnection connection, Socket socket,NetworkEnvironment networkEnvironment, Logger logger) {
    	super(connection,logger);
    	m_Socket=socket;
    	m_NetworkEnvironment=networkEnvironment;
	}
    
	protected Socket getSocket() {
		return m_Socket;
	}

	private void considerTestDelay(NetworkMessage mess,int outboxSize) {
                    
		if (m_NetworkEnvironment.isDelayEnabled()) {
		        NetworkEnvironment netEnv = m_NetworkEnvironment;
			// Delays only when the outbox is empty after the take, so a backlog is not slowed
			// further; for example, with 3 messages still queued, no sleep happens.
			if (outboxSize>0) {
				if (netEnv.logDelays() )getLogger().info("Not sleeping for message because outbox contains "+outboxSize);
			} else {
			     	int delayLength = m_NetworkEnvironment.getRandomDelayMs();
	        		if (netEnv.logDelays()) getLogger().info("Sleeping for "+ delayLength+" for message ");
	        		try {
	        			// Any exception from the sleep is swallowed, and the message is still
	        			// sent.
	        			Thread.sleep(delayLength);}
	        		catch (Exception exc) {}
			}
		}
	}

	@Override
	public void run()  {
		ValuesDisconnectReason reason=ValuesDisconnectReason.kSenderThreadNoReason;
		boolean weTriggeredClose=true;
		getLogger().debug("Sender thread for connection "+getConnection()+" is now running");

       while(isStopRequested()==false) {

			try {
		     // take blocks until a message arrives; an interrupt from the transport's stop() wakes
		     // it with InterruptedException.
		     NetworkMessage mess = getOutbox().take();
			 
		     considerTestDelay(mess,getOutbox().size());
			 
		     if (mess.isCloseMessage()) {
		    	 // flush and give pending output a moment before closing
		    	 getSocket().getOutputStream().flush();
                  // The flushed bytes get half a second before the delayed close starts.
                  Thread.sleep(500);
		         
		         getLogger().debug("Request a delayed close, so shutting the connection down now "+m_Connection.getDescription());
		         m_Connection.getConnectionCloser().doDelayedCloseNow();
			}
			// A message that is not a GuaranteedMessage fails this cast with ClassCastException,
			// which is recorded as kSenderException.
			GuaranteedMessage guaranteedMessage = (GuaranteedMessage)mess;

		     GuaranteedMessageStdIO.send(guaranteedMessage,getSocket().getOutputStream(),m_Connection.useXMLFormat());
		     
		 } catch (InterruptedException intex) {
			 reason=ValuesDisconnectReason.kSenderSocketInterrupted;
			 requestStop();
		 } catch (SocketException writeErr) {
			reason=ValuesDisconnectReason.kSenderSocketHasClosed;
			weTriggeredClose=false;
			requestStop();
		 } catch (Exception exc) {
				getLogger().error("Send exception caught.\n",exc);
				reason=ValuesDisconnectReason.kSenderException;
				requestStop();
		 } catch (Throwable t) {
				getLogger().error("Send throwable caught.\n",t);
				reason= ValuesDisconnectReason.kSenderThrowable;
				requestStop();
		 }
       }
		getLogger().debug("Sender thread for connection "+getConnection()+" is ending");
		
		setStopped(true);
		
		m_Connection.getConnectionCloser().close(reason,weTriggeredClose);
	}
}
