/*
 * Checks that GameState's fromMessage fires the bingo update callback only when something in the
 * state changed. A body builder makes game states that differ in the maximum calls alone, and the
 * shared GameState instance is fed them one after another, so each call is compared with the state
 * left by the one before it.
 */
package com.cylenor.net.clientserver.bingoAPI;

import static org.junit.Assert.assertEquals;

import com.cylenor.net.API.GameBingo;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.Tag;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class GameStateTest {

	/**
	 * Every field is fixed except the maximum calls, so two calls with the same argument give
	 * equal states.
	 */
	private static MessageBody state(int bingoMaxCalls) {
		MessageBody m = new MessageBody(MsgTagBingo.GameState);
		m.addLong(Tag.kDBStart, 0L);
		m.addInt(Tag.kDBLevel, 0);
		m.addInt(Tag.kDBMaximumLevel, bingoMaxCalls);
		m.addInt(Tag.kDBTotal, 300);
		m.addInt(Tag.kDBCount, 200);
		m.addInt(MsgTagBingo.TagCardsInPlay, 400);
		m.addInt(Tag.kDBMinimumLevel, 1);
		m.addInt(MsgTagBingo.TagPattern, 0);
		m.addInt(MsgTagBingo.TagNextPattern, 0);
		m.addInt(Tag.kDBState, GameState.PLAYING);
		return m;
	}

	@Test
	public void anUpdateFiresOnlyWhenAValueChanged() {
		AtomicInteger updates = new AtomicInteger();
		GameBingo.getInstance().bingoGameStateUpdateCallback = r -> updates.incrementAndGet();
		GameState.getInstance().fromMessage(state(150), false);
		GameState.getInstance().fromMessage(state(150), false);
		// The first message changes the state and fires; the identical second fires nothing.
		assertEquals(1, updates.get());
		// large values, unchanged
		GameState.getInstance().fromMessage(state(150), false);
		assertEquals(1, updates.get());
		GameState.getInstance().fromMessage(state(151), false);
		assertEquals(2, updates.get());
		// only a winner more
		MessageBody won = state(151);
		MessageBody winner = new MessageBody(Tag.kDBUsers);
		winner.addInt(Tag.kDBUserID, 7);
		winner.addString(Tag.kDBName, "ann");
		winner.addString(Tag.kDBThumbnailURL, "avatars/7");
		winner.addInt(Tag.kDBCoins, 250);
		winner.addLong(Tag.kDBBet, 10L);
		won.addChild(winner);
		// The only difference is the winner child, and that alone fires a third update.
		GameState.getInstance().fromMessage(won, false);
		assertEquals(3, updates.get());
	}
}
