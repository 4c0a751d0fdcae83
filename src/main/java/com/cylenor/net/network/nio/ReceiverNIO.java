/*
 * Turns bytes from a socket channel into messages for its connection. Each readSomeBytes call
 * reads up to 10 KiB and appends them to an accumulating store. At every zero byte it builds a
 * GuaranteedMessage from everything stored, terminator included, hands it to the connection and
 * starts afresh. Any failure maps to a ValuesDisconnectReason and a stop request, after which the
 * connection's closer is invoked. NetworkTransportNIO calls readSomeBytes when its IOThread
 * reports the channel readable; run calls it in a loop with a 1 ms sleep until a stop is
 * requested.
 */
package com.cylenor.net.network.nio;

import com.cylenor.net.messages.GuaranteedMessage;
import com.cylenor.net.messages.GuaranteedMessageNIO;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseRunnable;
import com.cylenor.types.ValuesDisconnectReason;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;

/**
 * Reads zero-terminated messages from a socket channel.
 */
public class ReceiverNIO extends BaseRunnable {
    /**
     * 10 * 1024 = 10240 bytes, the read buffer's capacity, so one readSomeBytes call takes at most
     * this many bytes.
     */
    private static final int kMaxSizeAtOneTime = 10 * 1024;
    /** The most bytes kept for one message while its zero terminator has not come. */
    private static final int kMaxMessageSize = 1024 * 1024;

    private final Socket m_socket;
    /**
     * Allocated once and reused: filled by a channel read, flipped to drain, then cleared, so each
     * read starts writing at position 0.
     */
    private final ByteBuffer m_ReadBuffer;
    /**
     * Holds the bytes of the message in progress across calls, because a terminator can arrive in
     * a later read than the bytes before it.
     */
    private final ByteArrayOutputStream m_StorageArray;

    public ReceiverNIO( BaseConnection connection, Socket socket, Logger logger ) {
        super( connection, logger );
        m_socket = socket;
        m_ReadBuffer = ByteBuffer.allocate( kMaxSizeAtOneTime );
        m_StorageArray = new ByteArrayOutputStream();
    }

    private Socket getSocket() {
        return m_socket;
    }

    public void readSomeBytes() {
        ValuesDisconnectReason reason = ValuesDisconnectReason.kReceiverNoReason;
        boolean weTriggeredClose = true;
        try {
            // read returns 0 when nothing is ready, which skips the parsing below and keeps any
            // stored partial message.
            long bytesRead = getSocket().getChannel().read(m_ReadBuffer);
            if (bytesRead == -1) {
                // End of stream has been reached, the other side of the socket has gone.
                throw new EOFException("End of channel read");
            }

            // We have something, let's output buffer it
            if ( bytesRead > 0 ) {
                // Modify the ByteBuffer so we can read from it.
                ((Buffer) m_ReadBuffer).flip();

                // Put all the byte read into the storage array.
                for ( int i=0; i<(m_ReadBuffer.limit()); ++i)
                {
                    // Bytes are walked one at a time; a read of a, b, 0, c delivers a message of
                    // a, b, 0 and leaves c stored for the next call.
                    byte b = m_ReadBuffer.get();
                    // Add the byte we just read to our storage array.
                    m_StorageArray.write(b);
                    // The size check runs before the terminator check, so the longest message
                    // accepted is 1048576 bytes counting its zero. A terminator arriving as byte
                    // 1048577 still trips the limit, and the IOException closes with
                    // kReceiverSocketClosed.
                    if ( m_StorageArray.size() > kMaxMessageSize ) {
                        throw new IOException("No message terminator in " + kMaxMessageSize + " bytes");
                    }

                    // A zero byte terminates a message.
                    if ( b == 0 ) {
                        // Build the message from the stored bytes.
                        GuaranteedMessage incoming = GuaranteedMessageNIO.makeGuaranteedMessage(m_Connection,
                                new ByteArrayInputStream(m_StorageArray.toByteArray()));

                        // Delivery happens inside the loop, so one read holding several
                        // terminators delivers several messages in byte order.
                        m_Connection.receivedMessage(incoming);

                        // Reset the storage array for the next message.
                        m_StorageArray.reset();
                    }
                }

                // Clear all the values stored in the buffer.
                ((Buffer) m_ReadBuffer).clear();
            }
        }
        catch ( EOFException  e ) {
            if (getLogger().isDebugEnabled()) {
                getLogger().info(m_Connection.toString()+" Receiver Tcp socket has been closed by other side");
            }

            // End of stream reports kReceiverClosedByOtherSide and clears weTriggeredClose,
            // telling the closer the peer ended the connection.
            reason = ValuesDisconnectReason.kReceiverClosedByOtherSide;
            weTriggeredClose = false;
            requestStop();
        } catch (SocketTimeoutException e ) {
            // A timeout stops the receiver only when the connection says timeouts mean closed;
            // otherwise nothing is stopped and the next call reads on.
            if (m_Connection.getTimeoutIndicatesClosed()) {
                if (getLogger().isInfoEnabled()) {
                    getLogger().info(m_Connection.toString()+" Tcp receiver socket timeout -- so it must be dead.");
                }
                reason = ValuesDisconnectReason.kReceiverSocketTimedOut;
                requestStop();
            } else {
                if (getLogger().isInfoEnabled()) {
                    getLogger().info(m_Connection.toString()+" Tcp receiver socket timeout, but not fully initialized yet, so ignoring it.");
                }
            }
        } catch (SocketException ex) {
            if (getLogger().isDebugEnabled()) {
                getLogger().info(m_Connection.toString()+" has closed our NIO receiver socket with socket exception " + ex.getMessage());
            }
            // SocketException and any other IOException, the oversize-message case included, share
            // kReceiverSocketClosed with weTriggeredClose false.
            reason = ValuesDisconnectReason.kReceiverSocketClosed;
            weTriggeredClose = false;
            requestStop();
        } catch (IOException ex) {
            if (getLogger().isDebugEnabled()) {
                getLogger().info(m_Connection.toString()+" has closed our NIO receiver socket with io exception " + ex.getMessage());
            }
            reason = ValuesDisconnectReason.kReceiverSocketClosed;
            weTriggeredClose = false;
            requestStop();
        } catch ( InterruptedException e ) {
            getLogger().info( "Thread was interrupted -- presumably by somebody else closing this connection while we were in a blocking read" );
            // The interrupted, Exception and Throwable cases leave weTriggeredClose true and each
            // set their own reason.
            reason = ValuesDisconnectReason.kReceiverSocketInterrupted;
            requestStop();
        } catch (Exception exc) {
            getLogger().error("Read exception caught.\n", exc);
            reason = ValuesDisconnectReason.kReceiverException;
            requestStop();
        } catch (Throwable t) {
            getLogger().error("Read throwable caught.\n", t);
            reason = ValuesDisconnectReason.kReceiverThrowable;
            requestStop();
        }
        // Runs after every outcome: once a stop is requested or already done, the receiver is
        // marked stopped and the connection closed with the chosen reason, so a later call also
        // reaches the closer.
        if ( isStopRequested() || isStopped() ) {
            setStopped( true );
            m_Connection.getConnectionCloser().close( reason, weTriggeredClose );
        }
    }

    /**
     * readSomeBytes catches everything itself, so only an interrupt during the sleep escapes; it
     * is logged and ends the loop.
     */
    public void run() {
        try {
            while( !isStopRequested() ) {
                readSomeBytes();
                Thread.sleep( 1 );
            }
        }
        catch( Exception ex ) {
            m_Logger.error( "Exception in receiverNIO", ex );
        }
    }


}
