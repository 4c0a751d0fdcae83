/*
 * Keeps one shared Player that holds the local list of bingo cards and talks to the server through
 * request objects. Their responses arrive in the nested callback classes. Buying fills the list
 * from a BuyCardResponse. A join response or a cards-in-play message then passes the server's card
 * ids to confirmCards, which keeps only those cards and marks the game joined. The callbacks reach
 * state through Player.getInstance(), so they act on whichever instance is current when the
 * response arrives; clearInstance makes the next call create a Player with no cards.
 */
package com.cylenor.net.clientserver.bingoAPI;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameBingo;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.bingoAPI.messages.BuyCardRequest;
import com.cylenor.net.clientserver.bingoAPI.messages.BuyCardResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.CardsInPlayResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.JoinExistingGameRequest;
import com.cylenor.net.clientserver.bingoAPI.messages.JoinExistingGameResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class Player {
	
	private static Player _instance = null;
	private API api = null;
	public ArrayList<Card> cards = new ArrayList<Card>();
	
	protected Player() {
		api = API.getInstance();
	}
	public static Player getInstance() {
		if(_instance == null) {
			_instance = new Player();
		}
		return _instance;
	}
	
	public static void clearInstance(){ _instance = null; }
	
	public void joinEarly() {
		API.getInstance().getLogger().info("Player.joinEarly called");
		JoinExistingGameRequest request = new JoinExistingGameRequest();     
		request.sender = this;
		request.send(JoinExistingGameCallback.class);
	}
	
	public boolean hasCards()
		{
			return (cards.size() > 0);
		}
	
	/**
	 * Tries every number on every card, passing true to daubSlotByValue each time.
	 */
	public void predaubCards(ArrayList<Integer> numbers){
		for(int i=0; i<cards.size(); i++){
			for(int j=0; j< numbers.size(); j++){
				cards.get(i).daubSlotByValue(numbers.get(j), true);
			}
		}
	}
	
	//returns an arraylist of all of the players cards, simplified, in hashmap form so that we can convert it to JSON
	public ArrayList<HashMap<String, Object>> getCardsForJSON(){
		// Each card becomes a map with "id" and "grid" keys. The grid is a list of lists of
		// {number, isDaubed} maps, with MAX_COLS lists of MAX_ROWS entries in the loop order
		// below.
		ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
		
		for(int i=0; i<cards.size(); i++){
			Card card = cards.get(i);
			
			ArrayList<ArrayList<HashMap<String, Object>>> grid = new ArrayList<ArrayList<HashMap<String, Object>>>(); 
			
			for(int y=0; y<CardPat.MAX_COLS; y++){
				ArrayList<HashMap<String, Object>> row = new ArrayList<HashMap<String, Object>>();						
				for(int x=0; x< CardPat.MAX_ROWS; x++){
					
					CardSlot slot = card.getCardslot(y,x);
					
					HashMap<String, Object> simpleSlot = new HashMap<String, Object>();
					simpleSlot.put("number", slot.bingval());
					simpleSlot.put("isDaubed", slot.fDaubed());
					row.add(simpleSlot);
					
					System.out.println("getcardslot at "+x+", "+y);
				}
				grid.add(row);
				
			}
			
			HashMap<String, Object> tempCard = new HashMap<String, Object>();
			tempCard.put("id", card.getCardID());
			tempCard.put("grid",grid);
			
			temp.add(tempCard);

		}	
				
		return temp;
	}
		
		
	/**
	 * Sends a request and returns true only when no cards are held. The list is filled later by
	 * onBuyCardResponseCallback, so hasCards stays false until the response arrives.
	 */
	public boolean buyCards(int count){
				
		boolean bought = false;
		if(!this.hasCards()) {
			bought = true;
			
			BuyCardRequest request = new BuyCardRequest(count);     
			request.sender = this;
			request.send(onBuyCardResponseCallback.class);
		}
		
		return bought;
	}
	
	public static class onBuyCardResponseCallback implements Callback<BuyCardResponse> {
		
		@Override
		public void callback(BuyCardResponse r)
		{
			
			Player.getInstance().onBuyCardResponse(r);
			// Clearing before addAll replaces any cards already held instead of appending to them.
			Player.getInstance().cards.clear();
			Player.getInstance().cards.addAll(r.rgcard);
			
			if (Player.getInstance().canJoinEarly())
			{
				API.getInstance().getLogger().info("Can join early");
			} else {
				API.getInstance().getLogger().info("Can't join early yet");
			}
			
			if( GameBingo.getInstance().buyCardsCallback != null ) {
				GameBingo.getInstance().buyCardsCallback.callback(r);
			}
		}
	}
	
	public Card getCardByID(int id)
	{
		Card card = null;
		for (int i = 0; i < cards.size(); i++)
		{
			// Returns the first card with a matching id, or null when none matches or the list is
			// empty.
			if (cards.get(i).getCardID() == id)
			{
				card = cards.get(i);
				break;
			}
		}
		return card;
	}
	
	public static class JoinExistingGameCallback implements Callback<JoinExistingGameResponse> {
		@Override
		public void callback(JoinExistingGameResponse r) {
			API.getInstance().getLogger().info("JOINED EXISTING GAME");
						
			Player.getInstance().confirmCards(r.cards);
			
			if( GameBingo.getInstance().cardsInPlayCallback != null ) {
				// The listener is given null here instead of a response object.
				GameBingo.getInstance().cardsInPlayCallback.callback(null);
			}
		}
	}
	
	public void onBuyCardResponse(BuyCardResponse r) {
	}
	
	public void onCardsInPlay(CardsInPlayResponse r)
	{
		api.getLogger().info("GOT CARDS FROM SERVER, JOINED THE GAME");
		getInstance().confirmCards(r.cards);
	}
	
	public Boolean canJoinEarly()
	{
		return !Bingo.getInstance().joinedGame && hasCards() && GameState.getInstance().bingoCalled == 0 && GameState.getInstance().bingoMaxCalls > 0;
	}
	
	public void clearCards()
	{
		//remove the cards that are confirmed
		int i = 0;
		// i advances only when nothing is removed, because remove shifts the next card into
		// position i; advancing after a removal would skip that card.
		while (i < cards.size())
		{
			if (cards.get(i).confirmed)
				cards.remove(i);
			else
				i++;
		}
	}
	
	public void confirmCards(ArrayList<Integer> cardids)
	{
		int i;
		// Ids with no matching card are ignored. Cards confirmed earlier keep their flag, so they
		// survive the pruning below even if their id is absent from cardids.
		for (i = 0; i < cardids.size(); i++)
		{
			Card card = getCardByID(cardids.get(i));
			if (null != card)
			{
				card.confirmed = true;
				API.getInstance().getLogger().info("Card ID " + String.valueOf(cardids.get(i)) + " confirmed by server to be in play.");
			}
		}
		
		//drop the cards the server did not confirm
		i = 0;
		while (i < cards.size())
		{
			if (!cards.get(i).confirmed)
				cards.remove(i);
			else
				i++;
		}
		
		// setJoinedGame runs only if at least one card survived. An empty or unmatched id list
		// still removes every unconfirmed card but leaves the game unjoined.
		if (cards.size() > 0)
		{
			Bingo.getInstance().setJoinedGame();
		}


	}
	
	
}
