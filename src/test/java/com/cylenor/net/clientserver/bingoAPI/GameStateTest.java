package com.cylenor.net.clientserver.bingoAPI;

import static org.junit.Assert.assertEquals;

import com.cylenor.net.API.GameBingo;
import com.cylenor.net.messages.MessageBody;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class GameStateTest {

	private static MessageBody state(int bingoMaxCalls) {
		MessageBody m = new MessageBody((short) 171);
		m.addLong((short) 498, 0L);
		m.addInt((short) 318, 0);
		m.addInt((short) 450, bingoMaxCalls);
		m.addInt((short) 611, 300);
		m.addInt((short) 312, 200);
		m.addInt(MsgTagBingo.TagCardsInPlay, 400);
		m.addInt((short) 358, 1);
		m.addInt(MsgTagBingo.TagPattern, 0);
		m.addInt(MsgTagBingo.TagNextPattern, 0);
		m.addInt((short) 434, GameState.PLAYING);
		return m;
	}

	@Test
	public void anUpdateFiresOnlyWhenAValueChanged() {
		AtomicInteger updates = new AtomicInteger();
		GameBingo.getInstance().bingoGameStateUpdateCallback = r -> updates.incrementAndGet();
		GameState.getInstance().fromMessage(state(150), false);
		GameState.getInstance().fromMessage(state(150), false);
		assertEquals(1, updates.get());
		// large values, unchanged
		GameState.getInstance().fromMessage(state(150), false);
		assertEquals(1, updates.get());
		GameState.getInstance().fromMessage(state(151), false);
		assertEquals(2, updates.get());
		// only a winner more
		MessageBody won = state(151);
		MessageBody winner = new MessageBody((short) 300);
		winner.addInt((short) 301, 7);
		winner.addString((short) 316, "ann");
		winner.addString((short) 332, "avatars/7");
		winner.addInt((short) 570, 250);
		winner.addLong((short) 888, 10L);
		won.addChild(winner);
		GameState.getInstance().fromMessage(won, false);
		assertEquals(3, updates.get());
	}
}
