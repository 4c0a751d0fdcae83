/*
 * Tracks one client-to-server request. The constructor builds the tagged message and, when a
 * response class is given, starts a one-shot timeout timer. send hands the request to the session
 * manager, and receive handles the first response by building the response object through
 * reflection and invoking the callback. The timer thread and the caller coordinate through the
 * volatile received and cancelled flags, so at most one of the response callback or the timeout
 * report runs.
 */
package com.cylenor.net.messages;

import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.Callback;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * <br>Description: There is one ServerRequest object for each message sent from the client to the server.
 */
public class ServerRequest {
    /**
     * Static, so each constructor with a response class overwrites it for all instances; for
     * example, requestTimeoutSeconds of 5 gives 5000 ms.
     */
    private static int kSendTimeout = 5000;

    public Object sender = null;
    public Message message = null;
    public short tag = 0;
    public boolean sent = false;
    public volatile boolean received = false;
    public volatile boolean cancelled = false;
    public boolean isTownMessage = false;
    public Class<? extends Callback> callback = null;
    public Class<? extends ServerResponse> responseClass = null;
    private Timer _sendTimer;

    public ServerRequest(short tag, Class<? extends ServerResponse> responseClass) {
        this.tag = tag;
        this.message = Message.mk(tag);
        this.responseClass = responseClass;

        if (this.responseClass != null) {
            // The timeout counts from construction, not from send.
            _sendTimer = new Timer();

            kSendTimeout = API.getInstance().requestTimeoutSeconds * 1000;

            final ServerRequest request = this;

            _sendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    request.onSendTimeout();
                    }
                }, kSendTimeout);
        }
    }

    /**
     * Does nothing if sent is already true, and returns true either way.
     */
    public boolean send(Class<? extends Callback> callback) {
        if (!sent) {
            this.callback = callback;
            API.getInstance().sessionManager.send(this, callback);
        }
        return true;
    }

    public void receive(MessageBody msgbody) {
        if (!received && !cancelled) {
            if (_sendTimer != null) {
                _sendTimer.cancel();
            }

            // Set before the response is built, so a repeated response and a pending timeout are
            // both ignored afterwards.
            received = true;
            try {
                if (callback != null) {
                    // The response class must declare a (ServerRequest, MessageBody) constructor
                    // and the callback class a no-argument one; reflection failures are printed
                    // and swallowed.
                    ServerResponse response = responseClass.getDeclaredConstructor(ServerRequest.class, MessageBody.class).newInstance(this, msgbody);
                    
                    if (sender != null) {
                        response.sender = sender;
                    }
                    callback.newInstance().callback(response);                    
                }
            } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancel the request if the message is sent but no response has been received yet.
     */
    public void cancel() {
        // Only an outstanding request can be cancelled; after that, receive and the timeout both
        // do nothing.
        if (sent && !received) {
            cancelled = true;
        }
    }

    public boolean acceptResponseTag(short msgTag) {
        return msgTag == tag;
    }

    /**
     * Called when the send timer expires; reports a failure if no response has arrived.
     */
    private void onSendTimeout() {
        // Runs on the timer's own thread; cancelling lets that thread end, since the task is
        // one-shot.
        _sendTimer.cancel();
        if ((responseClass != null) && !received && !cancelled) {
            onSendFailed();
        }
    }

    /**
     * Log a warning and notify the timeout callback if the server did not answer in time.
     */
    private void onSendFailed() {
        API.getInstance().getLogger().warn("Server request timed out, request MsgTag " + tag);

        if (API.getInstance().onRequestTimeout != null) {
            API.getInstance().onRequestTimeout.callback(this);
        }
    }
}
