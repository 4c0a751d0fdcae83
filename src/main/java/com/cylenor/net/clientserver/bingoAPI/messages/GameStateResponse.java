/*
 * Applies a game-state reply to the shared GameState singleton instead of keeping fields of its
 * own, passing false as fromMessage's second argument.
 */
package com.cylenor.net.clientserver.bingoAPI.messages;

import com.cylenor.net.clientserver.bingoAPI.GameState;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;

public class GameStateResponse extends ServerResponse
{
    public GameStateResponse(ServerRequest request, MessageBody msgbody)
    {
       super(request);
       GameState.getInstance().fromMessage(msgbody, false);
    }
}
