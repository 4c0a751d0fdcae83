/*
 * Moves a connection's outbound messages onto its SocketChannel one serialized buffer at a time. A
 * partly written buffer stays in a field, so a short write resumes on the next call and no bytes
 * are lost. run() calls writeSomeBytes about every millisecond, and writeSomeBytes gets its work
 * from checkForPendingMessages. When the outbox drains, it tells the transport's IO thread that it
 * may read again. Any failure maps to a disconnect reason, requests a stop and closes the
 * connection through its closer.
 */
package com.cylenor.net.network.nio;

import com.cylenor.net.messages.GuaranteedMessage;
import com.cylenor.net.messages.GuaranteedMessageNIO;
import com.cylenor.net.messages.NetworkMessage;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseRunnable;
import com.cylenor.types.ValuesDisconnectReason;

import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.slf4j.Logger;

public class SenderNIO extends BaseRunnable {
    private final Socket m_socket;
    private final NetworkTransportNIO m_networkTransportNIO;
    /**
     * Holds the current message's unsent bytes; null means nothing is in progress, so the next
     * outbox entry may be loaded.
     */
    private ByteBuffer m_OutputBuffer = null;

    public SenderNIO(BaseConnection connection, Socket socket,
                     NetworkTransportNIO networkTransportNIO,Logger logger) {
        super(connection,logger);
        m_networkTransportNIO =  networkTransportNIO;
		m_socket = socket;
	}
	private Socket getSocket() {
		return m_socket;
	}

    // Loads the next outbox message into the output buffer if none is in progress.
    private boolean checkForPendingMessages() {
        boolean pendingMessages =true;

        if (m_OutputBuffer==null) {
            NetworkMessage poll = getOutbox().poll();
            if (poll == null) pendingMessages = false;
            else {
                if (poll.isCloseMessage()) {
                    getLogger().debug("Request a delayed close, so shutting the connection down now " + m_Connection.getDescription());
                    // A close message starts the delayed close at once, but it is still serialized
                    // and sent below like any other message.
                    m_Connection.getConnectionCloser().doDelayedCloseNow();
                }
                // Every outbox entry is cast here; one that is not a GuaranteedMessage throws
                // ClassCastException, which writeSomeBytes records as kSenderException.
                GuaranteedMessage guaranteedMessage = (GuaranteedMessage) poll;
                ByteBuffer byteBuffer = GuaranteedMessageNIO.send(guaranteedMessage,m_Connection.useXMLFormat());
                m_OutputBuffer = byteBuffer;
            }
        }
		return pendingMessages;
	}

	public void writeSomeBytes()  {
		ValuesDisconnectReason reason=ValuesDisconnectReason.kSenderThreadNoReason;
		// Stays true for every failure except a SocketException, which marks the close as caused
		// by the other side.
		boolean weTriggeredClose=true;
		try {
            SocketChannel socketChannel = getSocket().getChannel();

            while (checkForPendingMessages()) {  //keep trying while data pending to write
                if (m_OutputBuffer == null) {
                    throw new IllegalStateException("If pending messages is true - we should always have an active buffer to send");
                }
                // A closed channel ends this call quietly: the buffer is kept, and both the read
                // signal and the close below are skipped.
                if (socketChannel.isOpen() == false) {
                    return;
                }
                while (true)  {
                    // The write may take only part of the buffer; the buffer's position advances
                    // by the bytes actually written.
                    socketChannel.write(m_OutputBuffer);

                    if (m_OutputBuffer.remaining() > 0) {
                        //retry on the next call
                        return;
                    } else if (m_OutputBuffer.remaining() == 0) {
                        //finished
                        m_OutputBuffer = null;
                        break;
                    }
                }

            }
            // Reached only when the outbox is empty and no buffer is left, because every partial
            // write returns early.
            m_networkTransportNIO.getIOThread().signalReadyToReadFromSocketIfMessageQueueEmpty(m_Connection,m_networkTransportNIO);
        }
		catch (SocketException writeErr) {
			getLogger().info(m_Connection.toString() + " Tcp sender socket has closed " + writeErr);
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

		// Only a requested or already recorded stop closes the connection; otherwise the next call
		// simply carries on.
		if ((isStopRequested()==false) && isStopped()==false) {

		} else {
			setStopped(true);

			getLogger().debug("Sender thread about to call close on "+m_Connection.toString());
			m_Connection.getConnectionCloser().close(reason,weTriggeredClose);
			getLogger().debug("Sender thread has terminated for "+m_Connection.toString());
		}
	}

	@Override
	public void run()  {
        try {

            while(isStopRequested()==false) {
               writeSomeBytes();

                // The 1 ms pause stops the loop from spinning when there is nothing to write or
                // the last write was partial; an interrupt here ends run through the catch below.
                Thread.sleep(1);
            }
        } catch (Exception e) {
            m_Logger.error("Exception in receiverNIO",e);
        }
	}

}
