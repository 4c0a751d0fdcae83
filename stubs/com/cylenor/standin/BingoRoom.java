// Stand-in for the game's server: the bingo part (see GameServer). One room per bingo place runs
// its own game loop; bingo calls are checked with the project's bingoAPI pattern classes against
// the daubs this room accepted.
package com.cylenor.standin;

import com.cylenor.net.clientserver.bingoAPI.CardPat;
import com.cylenor.net.clientserver.bingoAPI.CardPatController;
import com.cylenor.net.clientserver.bingoAPI.CardSlot;
import com.cylenor.net.clientserver.bingoAPI.MsgTagBingo;
import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;
import com.cylenor.net.network.BaseConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class BingoRoom {
	static final int kCardPrice = 10;
	static final int kBingoPrize = 250;
	static final int kMaxCards = 4;
	static final int kMaxBingos = 2;
	static final int kBalls = 75;

	/** A card: values by [row][col], the daubs the room accepted, whether it was paid. */
	static class Card {
		int id;
		GameServer.Account owner;
		final int[][] values = new int[5][5];
		final boolean[][] daubed = new boolean[5][5];
		boolean inPlay;
		boolean paid;

		CardPat pattern() {
			CardPat pat = new CardPat("");
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 5; col++) {
					pat.daubCoord(row, col, daubed[row][col]);
				}
			}
			return pat;
		}
	}

	private final GameServer server;
	private final String place;
	private final List<Card> cards = new ArrayList<Card>();
	private final List<Integer> called = new ArrayList<Integer>();
	private final List<Integer> balls = new ArrayList<Integer>();
	private final List<MessageBody> winners = new ArrayList<MessageBody>();
	private int state = 0;
	private long startAt;
	private int bingos = 0;
	private int nextCardID = 1;

	BingoRoom(GameServer server, String place) {
		this.server = server;
		this.place = place;
		startAt = System.currentTimeMillis() + server.bingoWaitMillis;
		Timer loop = new Timer("bingo " + place, true);
		loop.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (server) {
					tick();
				}
			}
		}, server.bingoBallMillis, server.bingoBallMillis);
	}

	/**
	 * While waiting the countdown goes out every second; while playing one ball a tick.
	 */
	private void tick() {
		if (state == 0) {
			long left = startAt - System.currentTimeMillis();
			if (left <= 0) {
				startGame();
			} else if (left / 1000 != (left + server.bingoBallMillis) / 1000) {
				server.sendToPlace(stateMessage(MsgTagBingo.GameState), place);
			}
		} else if (balls.isEmpty() || bingos >= kMaxBingos) {
			endGame();
		} else {
			called.add(balls.remove(0));
			server.sendToPlace(stateMessage(MsgTagBingo.NumberIsCalled), place);
		}
	}

	private void startGame() {
		state = 1;
		bingos = 0;
		called.clear();
		winners.clear();
		balls.clear();
		for (int i = 1; i <= kBalls; i++) {
			balls.add(i);
		}
		Collections.shuffle(balls, server.random);
		for (Card card : cards) {
			card.inPlay = true;
		}
		server.sendToPlace(stateMessage(MsgTagBingo.GameState), place);
		for (GameServer.Account owner : owners()) {
			Message inPlay = Message.mk(MsgTagBingo.CardsInPlay);
			addCards(inPlay.getBody(), owner);
			server.sendToUser(inPlay, owner, true);
		}
	}

	private void endGame() {
		state = 0;
		// cards bought during the game and not joined play in the next one
		cards.removeIf(card -> card.inPlay);
		startAt = System.currentTimeMillis() + server.bingoWaitMillis;
		server.sendToPlace(stateMessage(MsgTagBingo.GameState), place);
	}

	private List<GameServer.Account> owners() {
		List<GameServer.Account> owners = new ArrayList<GameServer.Account>();
		for (Card card : cards) {
			if (!owners.contains(card.owner)) {
				owners.add(card.owner);
			}
		}
		return owners;
	}

	/**
	 * The fields GameState.fromMessage reads, the numbers called and the winners.
	 */
	private Message stateMessage(short tag) {
		Message m = Message.mk(tag);
		m.addLong(Tag.kDBStart, state == 0 ? Math.max(0, startAt - System.currentTimeMillis()) : 0L);
		m.addInteger(Tag.kDBLevel, bingos);
		m.addInteger(Tag.kDBMaximumLevel, state == 0 ? 0 : kMaxBingos);
		m.addInteger(Tag.kDBTotal, server.peopleIn(place));
		m.addInteger(Tag.kDBCount, owners().size());
		m.addInteger(MsgTagBingo.TagCardsInPlay, cards.size());
		m.addInteger(Tag.kDBMinimumLevel, 1);
		m.addInteger(MsgTagBingo.TagPattern, 0);
		m.addInteger(MsgTagBingo.TagNextPattern, 0);
		m.addInteger(Tag.kDBState, state);
		for (int number : called) {
			m.createChild(Tag.kDBPoints).addInt(Tag.kDBValue, number);
		}
		for (MessageBody winner : winners) {
			m.addChild(winner.makeCopy());
		}
		return m;
	}

	private void addCards(MessageBody body, GameServer.Account owner) {
		for (Card card : cards) {
			if (card.owner == owner && card.inPlay) {
				MessageBody c = body.createChild(Tag.kDBItems);
				c.addInt(Tag.kDBID, card.id);
				c.addBoolean(Tag.kDBSpecial, card.paid);
			}
		}
	}

	private Card find(GameServer.Account owner, int id) {
		for (Card card : cards) {
			if (card.id == id && card.owner == owner) {
				return card;
			}
		}
		return null;
	}

	boolean handle(BaseConnection connection, GameServer.Account a, MessageBody body) {
		short tag = body.getTag();
		Message reply = Message.mk(tag);
		if (tag == MsgTagBingo.GameState) {
			reply = stateMessage(tag);
		} else if (tag == MsgTagBingo.BuyCard) {
			buy(a, body.getInteger(Tag.kDBCount), reply);
		} else if (tag == MsgTagBingo.DaubOnCard) {
			reply.addInteger(Tag.kTagStatus, daub(find(a, body.getInteger(Tag.kDBID)), body.getInteger(Tag.kDBY), body.getInteger(Tag.kDBX),
					body.getInteger(Tag.kDBValue)).code);
		} else if (tag == MsgTagBingo.CallBingo) {
			callBingo(a, find(a, body.getInteger(Tag.kDBID)), reply);
		} else if (tag == MsgTagBingo.JoinExistingGame) {
			boolean joined = false;
			for (Card card : cards) {
				if (card.owner == a && state == 1 && bingos == 0 && !card.inPlay) {
					card.inPlay = joined = true;
					// the client daubs the numbers already called itself (Player.predaubCards)
					for (int row = 0; row < 5; row++) {
						for (int col = 0; col < 5; col++) {
							card.daubed[row][col] |= called.contains(card.values[row][col]);
						}
					}
				}
			}
			if (joined) {
				reply = stateMessage(tag);
				reply.addInteger(Tag.kTagStatus, ServerStatus.Success.code);
				addCards(reply.getBody(), a);
			} else {
				reply.addInteger(Tag.kTagStatus, (state == 1 ? ServerStatus.TooLate : ServerStatus.Missing).code);
			}
		} else {
			return false;
		}
		connection.sendMessage(reply);
		return true;
	}

	/**
	 * B 1-15 down the first column ... O 61-75 down the last, the centre free. Bought while a game
	 * runs, cards wait for a join; after its first bingo it is too late.
	 */
	private void buy(GameServer.Account a, int count, Message reply) {
		int held = 0;
		for (Card card : cards) {
			held += card.owner == a ? 1 : 0;
		}
		ServerStatus status = ServerStatus.Success;
		if (count < 1 || count > kMaxCards) {
			status = ServerStatus.UnexpectedError;
		} else if (state == 1 && bingos > 0) {
			status = ServerStatus.TooLate;
		} else if (held + count > kMaxCards) {
			status = ServerStatus.Full;
		} else if (a.coins < (long) count * kCardPrice) {
			status = ServerStatus.InsufficientMoney;
		}
		if (status != ServerStatus.Success) {
			MessageBody failed = reply.createChild(Tag.kTagCard);
			failed.addInt(Tag.kTagStatus, status.code);
			failed.addInt(Tag.kDBID, 0);
			return;
		}
		a.coins -= (long) count * kCardPrice;
		for (int i = 0; i < count; i++) {
			Card card = new Card();
			card.id = nextCardID++;
			card.owner = a;
			for (int col = 0; col < 5; col++) {
				List<Integer> column = new ArrayList<Integer>();
				for (int n = 1; n <= 15; n++) {
					column.add(15 * col + n);
				}
				Collections.shuffle(column, server.random);
				for (int row = 0; row < 5; row++) {
					card.values[row][col] = column.get(row);
				}
			}
			card.values[2][2] = CardSlot.VALUE_FREE;
			card.daubed[2][2] = true;
			cards.add(card);

			MessageBody c = reply.createChild(Tag.kTagCard);
			c.addInt(Tag.kTagStatus, ServerStatus.Success.code);
			c.addInt(Tag.kDBID, card.id);
			for (int col = 0; col < 5; col++) {
				for (int row = 0; row < 5; row++) {
					c.createChild((short) (5 * col + row + 1)).addInt(Tag.kDBValue, card.values[row][col]);
				}
			}
		}
		server.sendPlayerInfo(a);
	}

	private ServerStatus daub(Card card, int row, int col, int value) {
		if (card == null || row < 0 || row > 4 || col < 0 || col > 4) {
			return ServerStatus.Missing;
		}
		if (!card.inPlay || state == 0) {
			return ServerStatus.TooLate;
		}
		if (card.paid || card.values[row][col] != value || !called.contains(value)) {
			return ServerStatus.InvalidStats;
		}
		if (card.daubed[row][col]) {
			return ServerStatus.AlreadyHas;
		}
		card.daubed[row][col] = true;
		return ServerStatus.Success;
	}

	private void callBingo(GameServer.Account a, Card card, Message reply) {
		if (card == null || !card.inPlay || state == 0 || card.paid || bingos >= kMaxBingos) {
			reply.addInteger(Tag.kTagStatus, ServerStatus.TooLate.code);
			return;
		}
		if (!CardPatController.fBingo(card.pattern())) {
			reply.addInteger(Tag.kTagStatus, ServerStatus.TooSoon.code);
			return;
		}
		card.paid = true;
		bingos++;
		a.coins += kBingoPrize;
		reply.addInteger(Tag.kTagStatus, ServerStatus.Success.code);
		reply.addInteger(Tag.kTagMoney, kBingoPrize);
		MessageBody winner = new MessageBody(Tag.kDBUsers);
		winner.addInt(Tag.kDBUserID, a.userID);
		winner.addString(Tag.kDBName, a.avatarName);
		winner.addString(Tag.kDBThumbnailURL, "avatars/" + a.userID);
		winner.addInt(Tag.kDBCoins, kBingoPrize);
		winner.addLong(Tag.kDBBet, kCardPrice);
		winners.add(winner);
		server.sendPlayerInfo(a);
	}
}
