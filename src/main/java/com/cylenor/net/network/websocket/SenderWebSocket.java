/*
 * Runs the per-connection sender loop for a web socket. It blocks on the connection's outbox, may
 * inject a random test delay, serializes each guaranteed message to bytes and emits them as a
 * socket event. An exception or a closed connection ends the loop. The socket is then marked
 * closed and the connection closer is given a disconnect reason. That reason, and whether this
 * side started the close, are set by whichever catch clause fired.
 */
package com.cylenor.net.network.websocket;

import com.cylenor.net.messages.GuaranteedMessage;
import com.cylenor.net.messages.GuaranteedMessageStdIO;
import com.cylenor.net.messages.NetworkMessage;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseRunnable;
import com.cylenor.net.network.NetworkEnvironment;
import com.cylenor.net.network.WebSocket;
import com.cylenor.net.network.WebSocketType;
import com.cylenor.types.ValuesDisconnectReason;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;

import org.slf4j.Logger;

public class SenderWebSocket extends BaseRunnable
{
    protected final WebSocket m_webSocket;
 
    protected final NetworkEnvironment m_NetworkEnvironment;
    
    public SenderWebSocket(final BaseConnection connection,
            final WebSocket webSocket,
            final NetworkEnvironment netEnv,
            final Logger logger)
    {
        super(connection, logger);
        m_webSocket = webSocket;
        m_NetworkEnvironment = netEnv;
    }
    
    /**
     * Sleeps for a random delay only when the environment enables delays and the outbox is empty,
     * so queued messages flush back-to-back; e.g. with 3 messages still queued no sleep happens,
     * only an optional log line.
     */
    private void considerTestDelay(final NetworkMessage msg, final int outboxSize)
    {
        if (m_NetworkEnvironment.isDelayEnabled())
        {
            // As long as we have messages in our outbox, do not delay
            if (outboxSize > 0)
            {
                if (m_NetworkEnvironment.logDelays())
                {
                    getLogger().info("Not sleeping for message because outbox contains " + outboxSize);
                }
            }
            else
            {
                final int delayLength = m_NetworkEnvironment.getRandomDelayMs();
                if (m_NetworkEnvironment.logDelays())
                {
                    getLogger().info("Sleeping for " + delayLength + " for message ");
                }
                // An interrupt during this sleep is caught and ignored, so the message is still
                // sent afterwards.
                try
                {
                    Thread.sleep(delayLength);
                }
                catch (Exception ex)
                {
                    // No op
                }
            }
        }
    }
    
    private void sendOneMessage(final NetworkMessage outgoing) throws IOException, InterruptedException
    {
        // The outbox size is read after this message was taken, so it counts only what is still
        // waiting behind it.
        considerTestDelay(outgoing, getOutbox().size());
        
        // A close message starts the connection's delayed close after a half-second pause, then
        // falls through and is sent like any other message.
        if (outgoing.isCloseMessage())
        {
            // Wait briefly before shutting the connection down
            Thread.sleep(500);
            getLogger().debug("Request a delayed close, so shutting the connection down now " + m_Connection.getDescription());
            m_Connection.getConnectionCloser().doDelayedCloseNow();
     
        }
        // All user messages are guaranteed messages, so this cast will always work
        final GuaranteedMessage guaranteed = (GuaranteedMessage) outgoing;
     
        // And finally, actually send the message
        if (m_webSocket.isClosed())
        {
            // Raising SocketException here makes run() record kSenderSocketHasClosed and report
            // that this side did not trigger the close.
            throw new SocketException("Web socket has been closed");
        }

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
  
        // The message is serialized in full into memory first, in XML or the other format as the
        // connection requests, so a single event carries the whole payload.
        GuaranteedMessageStdIO.send(guaranteed, baos, m_Connection.useXMLFormat());
        final byte [] rawData = baos.toByteArray();
        // Only the event name depends on the socket type; both branches send the same serialized
        // bytes as the single event argument.
        if (m_webSocket.getType() == WebSocketType.kBinary)
        {
            // Send the binary data back 
            m_webSocket.sendEvent(WebSocketType.kBinary.getEventName(), new Object[] { 
                rawData
            });        
        }
        else
        {
            m_webSocket.sendEvent(WebSocketType.kJSON.getEventName(), new Object[] { 
                rawData
            });   
        } 
    }
    
    @Override
    public void run()
    {
        ValuesDisconnectReason shutdownReason = ValuesDisconnectReason.kSenderThreadNoReason;
        // Stays true unless the socket was found closed, telling the closer whether this side
        // initiated the disconnect.
        boolean weTriggeredClose = true;
        getLogger().debug("Sender thread for connection " + getConnection() + " is now running");

        while (!isStopRequested()) // Keep sending until closed
        {
            try
            {
                // Blocks until a message is queued; an interrupt from the transport's stop()
                // arrives here as InterruptedException.
                final NetworkMessage outgoing = getOutbox().take();
                
                sendOneMessage(outgoing);
                
                // Checked after each send so the loop ends once the connection reports closed,
                // without waiting for another message.
                if (m_Connection.isClosed())
                {
                    getLogger().debug("Sender thread for connection " + getConnection() + " has closed, so exiting");
                    requestStop();
                }
            }
            catch (InterruptedException ex)
            {
                // Exit, the thread was interrupted
                shutdownReason = ValuesDisconnectReason.kSenderSocketInterrupted;
                requestStop();
            }
            catch (SocketException ex)
            {
                // Exit, caused by the socket being closed
                shutdownReason = ValuesDisconnectReason.kSenderSocketHasClosed;
                // Caught ahead of the general Exception clause because SocketException is one of
                // its subclasses; only this case clears weTriggeredClose.
                weTriggeredClose = false;
                requestStop();
            }
            catch (Exception exc)
            {
                getLogger().error("Send exception caught.\n", exc);
                shutdownReason = ValuesDisconnectReason.kSenderException;
                requestStop();
            }
            catch (Throwable t)
            {
                // Also catches Errors, so the thread still reaches the cleanup below instead of
                // ending without closing the connection.
                getLogger().error("Send throwable caught.\n", t);
                shutdownReason = ValuesDisconnectReason.kSenderThrowable;
                requestStop();
            }
        }

        // Every exit path reaches this cleanup, with the reason left at kSenderThreadNoReason when
        // the loop ended through a normal stop request or a closed connection.
        getLogger().debug("Sender thread for connection " + getConnection() + " is ending");
        // Marking stopped before closing lets the transport's stop() skip the interrupt for a
        // sender that has already finished.
        setStopped(true);
        
        m_webSocket.markAsClosed();
        
        // Shut down the connection if that has not already happened
        m_Connection.getConnectionCloser().close(shutdownReason, weTriggeredClose);
    }
}
