/*
 * Carries out closing for one BaseConnection, keeping no state of its own beyond that connection.
 * A close runs doClose, which marks the connection closed atomically, so only the first caller
 * stops the transport, clears the outbox and gets true. Only then does notifyConnectionManager
 * report to the manager and set the closed-and-notified flag. A delayed close records its
 * CloseInfo and usually queues a close message, and doDelayedCloseNow later closes with that
 * stored reason.
 */
package com.cylenor.net.network;

import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.NetworkMessage;
import com.cylenor.net.messages.Tag;
import com.cylenor.types.ValuesDisconnectReason;

import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;

public class BaseConnectionCloser implements IBaseConnectionCloser {

    private final BaseConnection m_baseConnection;

    public BaseConnectionCloser(BaseConnection baseConnection) {
        m_baseConnection = baseConnection;
    }

    @Override
    public void sendCloseMessage(ValuesDisconnectReason reason) {
        // toString here yields a space followed by the connection's description.
        getLogger().info("Requesting delayed close reason " + reason + " of connection " + toString());
        CloseInfo info = new CloseInfo(reason, true, true);
        m_baseConnection.setDelayedClose(info);
        // For kUsingAnotherBrowser no close message is queued; only the delayed close is recorded.
        // setDelayedClose also stores the close reason, so a later doClose keeps this reason.
        boolean signalClose = (reason == ValuesDisconnectReason.kUsingAnotherBrowser);
        if (!signalClose) {
            Message msg = new Message(MsgTag.kTagMessageClose);
            msg.addString(Tag.kTagText, reason.getAsString());
            m_baseConnection.sendMessage(msg);
        }
    }

    @Override
    public void doDelayedCloseNow() {
        getLogger().info("Closing connection " + getDescription() + " due to delayed close request.");
        // Requires an earlier sendCloseMessage; before that the stored delayed close is null.
        CloseInfo info = getDelayedClose();
        close(info.getReason(), info.getWeTriggeredClose());
    }

    @Override
    public void close(ValuesDisconnectReason reason, boolean weTriggeredClose) {
        // Notifying only when this call did the closing means the manager hears once per
        // connection. For example, if two threads close at once, only the first gets true.
        boolean closed = doClose(reason, weTriggeredClose);
        if (closed) {
            notifyConnectionManager();
        }
    }

    @Override
    public void close(ValuesDisconnectReason errorCode) {
        // The one-argument form always treats the close as started by this side.
        close(errorCode, true);
    }

    @Override
    public void notifyConnectionManager() {
        // With no manager there is no callback, but the closed-and-notified flag is still set.
        if (getBaseConnectionManager() != null) {
            getLogger().debug("About to call connection closed for " + toString());
            getBaseConnectionManager().connectionClosed(getBaseConnection(), true);
        }
        setClosedAndNotified();
    }

    @Override
    public boolean doClose(ValuesDisconnectReason reason, boolean weTriggeredClose) {
        boolean closed = false;
        // Returns the previous closed flag and stores this reason only if none was stored, so an
        // earlier delayed-close reason wins.
        boolean alreadyClosed = setIfNotClosed(new CloseInfo(reason, weTriggeredClose, false));

        if (alreadyClosed) {
            getLogger().trace("Called close on connection that is already " + "closed " + toString() + " reason " + reason);
        } else {
            if (weTriggeredClose) {
                getLogger().info("==> We are closing connection " + toString() + " reason " + reason);
                System.out.println("==> We are closing connection " + toString() + " reason " + reason);
            } else {
                getLogger().info("Client closed connection " + toString() + " reason " + reason);
                System.out.println("Client closed connection " + toString() + " reason " + reason);
            }
            // Stops the transport before the outbox is cleared, and any messages still queued are
            // dropped unsent.
            getBaseConnection().stopThreads();
            getOutbox().clear();
            closed = true;
        }

        return closed;
    }

    private BaseConnection getBaseConnection() {
        return m_baseConnection;
    }

    protected Logger getLogger() {
        return m_baseConnection.getLogger();
    }

    private String getDescription() {
        return m_baseConnection.getDescription();
    }

    private BaseConnectionManager getBaseConnectionManager() {
        return m_baseConnection.getBaseConnectionManager();
    }

    private void setClosedAndNotified() {
        m_baseConnection.setClosedAndNotified();
    }

    private BlockingQueue<NetworkMessage> getOutbox() {
        return m_baseConnection.getOutbox();
    }

    private CloseInfo getDelayedClose() {
        return m_baseConnection.getDelayedClose();
    }

    @Override
    public boolean setIfNotClosed(CloseInfo closeInfo) {
        return m_baseConnection.setIfNotClosed(closeInfo);
    }

    @Override
    public String toString() {
        return " " + m_baseConnection;
    }

}
