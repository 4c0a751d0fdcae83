// Stand-in for the game's server: the bingo part (see GameServer).
package com.cylenor.standin;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.network.BaseConnection;

class BingoRoom {
	BingoRoom(GameServer server, String place) {
	}

	boolean handle(BaseConnection connection, GameServer.Account a, MessageBody body) {
		return false;
	}
}
