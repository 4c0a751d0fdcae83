package com.cylenor.net.messages;

import com.cylenor.net.clientserver.Callback;

/**
 *
 * <br>Description: The base class for all response objects.
 */
public class ServerResponse {
    public Callback<ServerResponse> responseCallback;
    public Object sender = null;

    protected ServerRequest request;

    /**
     * Subclasses used by ServerRequest.receive also need a (ServerRequest, MessageBody)
     * constructor.
     */
    public ServerResponse(ServerRequest request) {
        this.request = request;
    }
}
