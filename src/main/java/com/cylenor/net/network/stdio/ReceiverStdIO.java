/*
 * Reads messages from a blocking socket on its own thread and passes each one to the connection
 * until a stop is requested. Each error type records a disconnect reason and whether the other
 * side caused it, then requests a stop. After the loop the runnable marks itself stopped and
 * closes the connection once, using the last recorded reason. A socket timeout is fatal only when
 * the connection says that timeouts mean the link is dead.
 */
package com.cylenor.net.network.stdio;

import com.cylenor.net.messages.GuaranteedMessage;
import com.cylenor.net.messages.GuaranteedMessageStdIO;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseRunnable;
import com.cylenor.types.ValuesDisconnectReason;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;

public class ReceiverStdIO extends BaseRunnable {
    private final Socket  m_socket;

	public ReceiverStdIO(BaseConnection connection, Socket socket, Logger logger) {
		super(connection, logger);
		m_socket = socket;
	}

	private Socket getSocket() {
		return m_socket;
	}

	@Override
	public void run()  {
		ValuesDisconnectReason reason=ValuesDisconnectReason.kReceiverNoReason;
		// Cleared only for EOF, socket and IO errors; a timeout, an interrupt or an unexpected
		// error leaves the close counted as ours.
		boolean weTriggeredClose=true;

		getLogger().debug("Receiver thread for connection " + getConnection() + " is now running");

        while(isStopRequested()==false) {
			// Each pass reads one whole message. The catches run from specific to general because
			// EOFException, SocketTimeoutException and SocketException are all IOExceptions, so
			// each must come before the IOException branch.
			try {

			 //receive is blocking on socket - InterruptedException can occur
			final GuaranteedMessage guaranteedMessage = GuaranteedMessageStdIO.makeGuaranteedMessage(m_Connection, getSocket().getInputStream(), m_Connection.getLogger());

		     m_Connection.receivedMessage(guaranteedMessage);
		     
			}
			catch (EOFException readErr1) {

				if (getLogger().isDebugEnabled()) {
					getLogger().debug(m_Connection.toString() + " Receiver Tcp socket has been closed by other side");
				}

				reason=ValuesDisconnectReason.kReceiverClosedByOtherSide;
				weTriggeredClose=false;
				requestStop();
	        } catch (SocketTimeoutException readErr2) {
	        	// When the flag is false, the timeout is only logged and the loop reads again with
	        	// the reason unchanged.
	        	if (m_Connection.getTimeoutIndicatesClosed()) {

                    if (getLogger().isInfoEnabled()) {
                        getLogger().debug(m_Connection.toString() + " Tcp receiver socket timeout -- so it must be dead.");
                    }
					
	                reason=ValuesDisconnectReason.kReceiverSocketTimedOut;
	                requestStop();
	        	}else {
                    if (getLogger().isInfoEnabled()) {
                        getLogger().debug(m_Connection.toString() + " Tcp receiver socket timeout, but not fully initialized yet, so ignoring it.");
                    }
                }
	        } catch (SocketException readErr3) {
	        	getLogger().info(m_Connection.toString() + " has closed our Tcp receiver socket with socket exception "+readErr3.getMessage());
	        	reason=ValuesDisconnectReason.kReceiverSocketClosed;
	        	weTriggeredClose=false;
	        	requestStop();
	        } catch (IOException readErr4) {
	        	getLogger().info(m_Connection.toString() + " has closed our Tcp receiver socket with io exception "+readErr4.getMessage());
	        	reason=ValuesDisconnectReason.kReceiverSocketClosed;
	        	weTriggeredClose=false;
	        	requestStop();
	        } catch (InterruptedException ex1) {
	        	getLogger().info("Thread was interrupted -- presumably by somebody else closing this connection while we were in a blocking read");
				// Such an interrupt can come from NetworkTransportStdIO.stop, which interrupts
				// this thread after closing the socket.
				reason=ValuesDisconnectReason.kReceiverSocketInterrupted;		
				
				requestStop();
	        } catch (Exception exc) {
				getLogger().error("Read exception caught.\n",exc);
				reason=ValuesDisconnectReason.kReceiverException;
				requestStop();
			}  catch (Throwable t) {
				getLogger().error("Read throwable caught.\n",t);
				reason= ValuesDisconnectReason.kReceiverThrowable;
				requestStop();
			}

        }
		getLogger().debug("Receiver thread for connection " + getConnection() + " is ending");
		
		// Marked stopped before the close, so a later stop() call skips requesting a stop and
		// interrupting this thread.
		setStopped(true);
		
		m_Connection.getConnectionCloser().close(reason,weTriggeredClose);
	}
}
