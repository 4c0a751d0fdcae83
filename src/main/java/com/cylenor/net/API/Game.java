/*
 * Base holder for a game's place ID, environment, server host and name, with an empty
 * message-handler hook.
 */
package com.cylenor.net.API;

public class Game {

	public Game(){}
	
	public String placeID = "";
	public String environment = "";
	public String serverHost = "";
	public String name = "";
	
	public void addMessageHandlers() {}

}
