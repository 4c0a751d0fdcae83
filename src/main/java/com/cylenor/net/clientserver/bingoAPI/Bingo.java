/*
 * Keeps one shared Bingo object that handles the server's game-state, number-called and
 * cards-in-play notifications and then hands each to any listener set on GameBingo. Building it
 * registers the three handlers and sends a GameStateRequest whose reply takes the same game-state
 * path. The static callback classes are what the API invokes, and each routes back into the
 * singleton or into Player. joinedGame decides whether called numbers are passed on at all.
 */
package com.cylenor.net.clientserver.bingoAPI;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameBingo;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.bingoAPI.messages.CardsInPlayResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.GameStateRequest;
import com.cylenor.net.clientserver.bingoAPI.messages.GameStateResponse;
import com.cylenor.net.clientserver.bingoAPI.messages.NumberIsCalledResponse;

public class Bingo
{
  private static Bingo _instance = null;
  private String      state = "";
  private API         api;
  /**
   * Set true only by setJoinedGame and reset to false when the game enters WAITING.
   */
  public Boolean      joinedGame;

  protected Bingo()
  {
    joinedGame = false;

    // api must be assigned before addGameMessageHandlers, which registers through it.
    api = API.getInstance();
    addGameMessageHandlers();

    GameStateRequest msg = new GameStateRequest();

    msg.sender = this;
    api.getLogger().info("Sending 'hello' to Bingo");
    msg.send(onGameStateCallback.class);
  }

  // Singleton instance method
  public static Bingo getInstance()
  {
    if (_instance == null)
    {
      _instance = new Bingo();
    }
    
    return _instance;
  }
  
  /**
   * Handlers stay registered, so call removeGameMessageHandlers first if they should stop: a later
   * notification reaches getInstance, which builds a fresh Bingo that registers handlers and sends
   * a new request.
   */
  public static void clearInstance()
  {
    _instance = null;
    
    Player.clearInstance();
    GameState.clearInstance();
  }

  public void onStateChange()
  {

  }

  /**
   * Logging happens only when GameState reports a change, but the GameBingo listener gets every
   * response, changed or not.
   */
  public void onGameStateChange(GameStateResponse response)
  {
    if (GameState.getInstance().getStateChanged() == true)
    {
      if (GameState.getInstance().getState() == GameState.WAITING)
      {
    	// Entering WAITING drops the previous round's cards and counts the game as not joined, so
    	// a listener checking hasCards sees none until new ones arrive and they can join the next.
    	Player.getInstance().clearCards();
    	joinedGame = false;
        api.getLogger().info("State changed to WAITING");
        api.getLogger().info("T-" + GameState.getInstance().secondsToStart + " seconds to start!");
      }

      if (GameState.getInstance().getState() == GameState.PLAYING)
      {
        api.getLogger().info("State changed to PLAYING");
      }
    }

    if(GameBingo.getInstance().bingoGameStateCallback != null)
    {
    	GameBingo.getInstance().bingoGameStateCallback.callback(response);
    }
  }

  public void onNumberIsCalled(NumberIsCalledResponse response)
  {
	// Numbers called before the player joins are dropped here, so neither the log nor the listener
	// sees them.
	if(joinedGame)
    {
	  api.getLogger().info("onNumberIsCalled callback");

	  if(GameBingo.getInstance().numberCalledCallback != null)
	  {
		  GameBingo.getInstance().numberCalledCallback.callback(response);
	  }

    }
  }

  public void setJoinedGame()
  {
    this.joinedGame = true;
  }

  public void addGameMessageHandlers()
  {
    api.getLogger().info("Adding game message handlers");
    api.addTownNotificationHandler(MsgTagBingo.GameState, GameStateResponse.class, onGameStateCallback.class);
    api.addTownNotificationHandler(MsgTagBingo.NumberIsCalled, NumberIsCalledResponse.class, onNumberIsCalledCallback.class);
    api.addTownNotificationHandler(MsgTagBingo.CardsInPlay, CardsInPlayResponse.class, onCardsInPlayCallback.class);
  }

  public void removeGameMessageHandlers()
  {
    api.getLogger().info("Removing game message handlers");
    api.removeTownNotificationHandler(MsgTagBingo.GameState);
    api.removeTownNotificationHandler(MsgTagBingo.NumberIsCalled);
    api.removeTownNotificationHandler(MsgTagBingo.CardsInPlay);
  }

  public static class onGameStateCallback implements Callback<GameStateResponse>
  {
    public void callback(GameStateResponse msg)
    {
      getInstance().onGameStateChange(msg);
    }
  }

  public static class onNumberIsCalledCallback implements Callback<NumberIsCalledResponse>
  {
    public void callback(NumberIsCalledResponse msg)
    {
      getInstance().onNumberIsCalled(msg);
    }
  }

  public static class onCardsInPlayCallback implements Callback<CardsInPlayResponse>
  {
    public void callback(CardsInPlayResponse msg)
    {
      // Player stores the cards first, because the listener gets null instead of the response and
      // must read them from Player.
      Player.getInstance().onCardsInPlay(msg);

      if(GameBingo.getInstance().cardsInPlayCallback != null)
      {
    	  GameBingo.getInstance().cardsInPlayCallback.callback(null);
      }
    }
  }
}
