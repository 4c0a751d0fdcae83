/*
 * Runs a client session over two connections to one host and port, info and town, and tracks when
 * both are up or both are gone. init stores the session identity and calls reconnect, which builds
 * both clients, connects info and sends the info setup request. The accepted info reply runs
 * connectInfo, which opens town and sends the town setup request; the accepted town reply runs
 * connectTown, which registers check-alive replies and fires _onConnected. Close events from each
 * client's listener clear that client's flag under logoutLock, and once both flags are false
 * _onDisconnected fires. The static nested callbacks act on whatever manager
 * API.getInstance().sessionManager holds, not on a captured instance.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.API.API;
import com.cylenor.net.events.ConnectionChangedEvent;
import com.cylenor.net.events.ConnectionChangedListener;
import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseConnectionManager;
import com.cylenor.util.LoggerUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.slf4j.Logger;

public class SessionManager
{
	/* guards the disconnect callbacks of both connection listeners */
	public static Object logoutLock = new Object();
	
	public int userID = 0;
	
	/**
	 * Sent as the session value in both the info and the town setup requests.
	 */
	public String sessionID = "";
	
	/**
	 * Set by init and used in both setup requests; the town request carries it twice.
	 */
	private String placeID = "";
	
	/**
	 * Cleared once neither infoConnected nor townConnected is set, and gates checkConnected.
	 */
	public boolean connected = false;
	
	public boolean townConnected = false;
	
	public boolean infoConnected = false;
	
	private String _host;
	
	private int _port;
	
	/**
	 * Replaced by the environment passed to init before any request is built.
	 */
	private String _environment = "slots";
	
	private Client _townSocket;
	
	public Client getTownSocket()
	{
		return _townSocket;
	}
	
	/**
	 * Reset to the current time on each reconnect, so every connection attempt carries a fresh
	 * value in both setup requests.
	 */
	private long _sourceID;
	
	private Client _infoSocket;
	
	public Client getInfoSocket()
	{
		return _infoSocket;
	}
	
	/**
	 * Registered on the info client by connectTown, so info check-alive notices are answered only
	 * after town is accepted.
	 */
	public static class InfoAliveHandler implements Callback<GenericResponse>
	{
		@Override
		public void callback(GenericResponse r)
		{
			API.getInstance().sessionManager.pingInfo();
		}
	}
	
	/**
	 * Answers a check-alive notice with an alive message carrying the age of the first connection
	 * in the town manager, narrowed to int. The manager must hold at least one connection.
	 */
	public void pingTown()
	{
		BaseConnection connection = _townSocket.getMessageHandler().getBaseConnectionManager().getIterator().next();
		int time = (int)connection.getAge();
		
		getLogger().info("Town sending back alive message with timestamp "+time+" ms");
		
		Message m=Message.mk(MsgTag.kTagMessageAlive);
		m.addInt(Tag.kTagTime,time);
		_townSocket.sendMessage(m); 
	}
	
	/**
	 * Mirrors pingTown for the info client; it also needs at least one connection, and the age is
	 * cut to its low 32 bits by the int cast.
	 */
	public void pingInfo()
	{
		BaseConnection connection = _infoSocket.getMessageHandler().getBaseConnectionManager().getIterator().next();
		int time = (int)connection.getAge();
		
		getLogger().info("Info sending back alive message with timestamp "+time+" ms");
		
		Message m=Message.mk(MsgTag.kTagMessageAlive);
		m.addInt(Tag.kTagTime,time);
		_infoSocket.sendMessage(m); 
	}
	
	/**
	 * Registered in connectInfo for town status notices; replies with a fixed position through
	 * sendTownStatus.
	 */
	public static class onTownStatusCallback implements Callback<Object>
	{
		@Override
		public void callback(Object r)
		{
			API.getInstance().sessionManager.sendTownStatus();
		}
	}
	
	/**
	 * Passed to the town setup request, so the accepted town reply lands in connectTown.
	 */
	public static class TownConnectionHandler implements Callback<AcceptedConnectionResponse>
	{
		@Override
		public void callback(AcceptedConnectionResponse acceptedConnectionResponse)
		{
			API.getInstance().sessionManager.connectTown(acceptedConnectionResponse);
		}
	}
	
	/**
	 * Passed to the info setup request in reconnect, so the accepted info reply lands in
	 * connectInfo.
	 */
	public static class InfoConnectionHandler implements Callback<AcceptedConnectionResponse>
	{
		@Override
		public void callback(AcceptedConnectionResponse acceptedConnectionResponse)
		{
			API.getInstance().sessionManager.connectInfo(acceptedConnectionResponse);
		}	
	}
	
	public static class TownAliveHandler implements Callback<GenericResponse>
	{
		@Override
		public void callback(GenericResponse r)
		{
			API.getInstance().sessionManager.pingTown();
		}
	}
	
	/**
	 * Called only from connectTown, so it fires after both info and town have been accepted.
	 */
	private Callback<AcceptedConnectionResponse> _onConnected=null;

	/**
	 * Called with an empty string once both connection flags are false.
	 */
	private Callback<String> _onDisconnected=null;
	
	/**
	 * Runs last in the connect chain, so the check-alive handlers for both clients are added only
	 * once the session is fully up.
	 */
	public void connectTown(AcceptedConnectionResponse acceptedConnectionResponse)
	{
		townConnected = true;
		
		_townSocket.getMessageHandler().addNotificationHandler(MsgTag.kTagMessageCheckAlive,GenericResponse.class,TownAliveHandler.class);
		_infoSocket.getMessageHandler().addNotificationHandler(MsgTag.kTagMessageCheckAlive,GenericResponse.class,InfoAliveHandler.class);
		
		if(_onConnected!=null)
			_onConnected.callback(acceptedConnectionResponse);
	}
	
	public void disconnectTown()
	{
		townConnected = false;
		
		// townConnected was just cleared, so this really tests infoConnected: if info closed
		// earlier, this close ends the session; otherwise only the town flag changes.
		if(!infoConnected && !townConnected)
		{
			connected = false;
			
			if(_onDisconnected != null)
				_onDisconnected.callback("");
		}
	}
	
	/**
	 * Runs once info is accepted and then opens town on the same host and port. A failed connect
	 * closes info, so the session ends and _onDisconnected fires.
	 */
	public void connectInfo(AcceptedConnectionResponse acceptedConnectionResponse)
	{
		infoConnected = true;
		
		// This hook on API fires before the town connect is attempted, so it runs even if that
		// connect then fails.
		if(API.getInstance().onInfoConnected != null)
		{
			API.getInstance().onInfoConnected.callback(acceptedConnectionResponse);
		}
		
		getLogger().info("Connecting to town, place "+placeID+" ...");
		try 
		{
			_townSocket.connectToServer(_host,_port);
			
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
			logout(true);
			return;
		}
		
		// The town status handler is registered before the town request goes out, so a status
		// notice arriving after the request is answered with sendTownStatus.
		_townSocket.getMessageHandler().addNotificationHandler(MsgTag.kTagMessageTownStatus,GenericResponse.class,onTownStatusCallback.class);
		
		InitializeConnectionRequest townConnectionRequest=new InitializeConnectionRequest("town",placeID,InitializeConnectionRequest.kConnectionTypeTown,sessionID,_environment,5,_host,_port,_sourceID,placeID,0,0,0,0L);
		
		townConnectionRequest.send(TownConnectionHandler.class);
	}
	
	/**
	 * Same rule as disconnectTown: whichever of the two closes last clears connected and fires
	 * _onDisconnected.
	 */
	public void disconnectInfo()
	{
		infoConnected = false;
		
		if(!infoConnected && !townConnected)
		{
			connected = false;
			
			if(_onDisconnected != null)
				_onDisconnected.callback("");
		}
	}

	/**
	 * Only a closed connection changes session state; added, in-play and removed events are
	 * ignored.
	 */
	public static class MyTownConnectionChangedListener implements ConnectionChangedListener
	{
		@Override
		public void connectionAddedEvent(ConnectionChangedEvent e)
		{
			
		}
		@Override
		public void connectionInPlayEvent(ConnectionChangedEvent e)
		{
			
		}
		@Override
		public void connectionClosedEvent(ConnectionChangedEvent e)
		{
			synchronized(logoutLock)
			{
				API.getInstance().sessionManager.disconnectTown();
			}
		}
		@Override
		public void connectionRemovedEvent(ConnectionChangedEvent e)
		{
			
		}
	}
	
	public static class MyInfoConnectionChangedListener implements ConnectionChangedListener
	{
		@Override
		public void connectionAddedEvent(ConnectionChangedEvent e)
		{
			
		}
		@Override
		public void connectionInPlayEvent(ConnectionChangedEvent e)
		{
			
		}
		@Override
		public void connectionClosedEvent(ConnectionChangedEvent e)
		{
			synchronized(logoutLock)
			{
				API.getInstance().sessionManager.disconnectInfo();
			}
		}
		@Override
		public void connectionRemovedEvent(ConnectionChangedEvent e)
		{
			
		}
		
	}
	
	/**
	 * Reads each client's own connected flag, which is separate from this class's connected field.
	 */
	public boolean get_connected()
	{
		return _infoSocket.connected && _townSocket.connected;
	}

	private Logger logger = LoggerUtils.getLogger(SessionManager.class);

	public Logger getLogger()
	{
		return logger;
	}

	/**
	 * Stores the identity and endpoint first, because reconnect and the setup requests read them.
	 */
	public void init(int __userID,String __sessionID,String host,int port,String environment, Callback<AcceptedConnectionResponse> onConnected, Callback<String> onDisconnected,String __placeID)
	{
		placeID = __placeID;
		
		userID = __userID;
		
		sessionID = __sessionID;
		
		_host = host;
		_port = port;
		_environment = environment;

		reconnect(onConnected,onDisconnected);
	}
	
	/**
	 * Each client gets its own BaseConnectionManager, so closeAll in logout and the age lookups in
	 * the ping methods touch only that client's connections.
	 */
	private void reconnect(Callback<AcceptedConnectionResponse> onConnected, Callback<String> onDisconnected)
	{
		_onConnected=onConnected;
		_onDisconnected=onDisconnected;

		_sourceID = System.currentTimeMillis();
		
		BaseConnectionManager manager1 = new BaseConnectionManager(logger);
		_infoSocket=new Client(logger,manager1,new InfoMessageHandler(manager1),new MyInfoConnectionChangedListener());
		
		BaseConnectionManager manager2 = new BaseConnectionManager(logger);
		_townSocket=new Client(logger,manager2,new TownMessageHandler(manager2),new MyTownConnectionChangedListener());
		
		getLogger().info("Connecting to info, place "+placeID+"...");
		try 
		{
			// Only info is opened here; town waits until info is accepted and connectInfo runs.
			_infoSocket.connectToServer(_host,_port);
		}
		catch (IOException e1) 
		{
			// The info client stays unconnected, which the caller reads.
			e1.printStackTrace();
			return;
		}

		InitializeConnectionRequest infoConnectionRequest=new InitializeConnectionRequest("info",placeID,InitializeConnectionRequest.kConnectionTypeInfo,sessionID,_environment,5,_host,_port,_sourceID);
		
		infoConnectionRequest.send(InfoConnectionHandler.class);
	}
	
	private long _lastMessageTime;

	/**
	 * With disconnect false, nothing happens; otherwise every connection of each client whose
	 * connected flag is set is closed.
	 */
	public void logout(boolean disconnect)
	{
		if(_infoSocket.connected && disconnect)_infoSocket.getMessageHandler().getBaseConnectionManager().closeAll();
		
		if(_townSocket.connected && disconnect)_townSocket.getMessageHandler().getBaseConnectionManager().closeAll();
	}
	
	/**
	 * True means a ping message was handed to info while connected is set. It does not mean the
	 * server replied.
	 */
	public boolean checkConnected()
	{
		boolean success = false;
    	
		if(connected)
    	{
			GenericRequest testRequest = new GenericRequest(MsgTag.kTagMessagePing,new ArrayList<>());
			
			// Sent directly instead of through doSend, so no response is registered for the ping.
			_infoSocket.sendMessage(testRequest.message);
			
	        success = true;
    	}
    	
        return success;
	}
	
	/**
	 * isTownMessage decides which client gets the message; anything not marked for town goes to
	 * info.
	 */
	public <T extends Callback<ServerResponse>> void send(ServerRequest request, Class<T> onComplete)
	{
		getLogger().info(" "+request.message);
		
		if(request.isTownMessage)
			doSend(_townSocket,request, onComplete);
		else
			doSend(_infoSocket,request, onComplete);
	}

	private <T extends Callback<ServerResponse>> void doSend(Client c, ServerRequest request, Class<T> onComplete)
	{
		// Only requests that expect a reply type are registered with the handler, so a reply can
		// be matched to them; the rest are sent without tracking.
		if(request.responseClass != null)
		{
			// add the request to get return value
			c.getMessageHandler().addRequest(request);
		}
		
		c.sendMessage(request.message);
	}
	
	/**
	 * Reply to the town status notice.
	 */
	public void sendTownStatus()
	{
		Message m=Message.mk(MsgTag.kTagMessagePosition);
		m.addShort(Tag.kTagX,(short)0);
		m.addShort(Tag.kTagY,(short)0);
		m.addShort(Tag.kTagZ, (short)-1);
		_townSocket.sendMessage(m);
	}
	
	/**
	 * Logs time since the previous traced message. For example, delta 42 and tag 5 print as "
	 * 42" and "  5". kTagMessageCustomGame1 and kInvalidMsgTag are logged as long polls without
	 * the prefix.
	 */
	private void traceMessage(String prefix,Message message)
	{
		short msgTag = message.getBody().getTag();
		long time = System.currentTimeMillis();
		// On the first call _lastMessageTime is still 0, so the delta is the whole current epoch
		// time in milliseconds.
		long delta = time - _lastMessageTime;

		// left-pad the time delta and the tag for aligned output
		String dt=""+delta;
		while(dt.length()<6) dt=" "+dt;
		_lastMessageTime = time;
		
		String tagValue = "" + msgTag;
		while (tagValue.length() < 3) tagValue = " " + tagValue;
		
		// Custom-game-1 messages log with no prefix, invalid tags use a fixed "<<<" marker, and
		// every other tag uses the caller's prefix.
		if (msgTag != MsgTag.kTagMessageCustomGame1 && msgTag != MsgTag.kInvalidMsgTag)
		{
			getLogger().info(prefix + " dt " + dt + " ms " + " (" + tagValue + ") " + message.toString());
		}
		else
		{
			if (msgTag == MsgTag.kTagMessageCustomGame1)
			{
				getLogger().info(" dt " + dt + " ms  (" + tagValue + ") Long Poll " + message.toString());
			}
			else
			{
				if (msgTag == MsgTag.kInvalidMsgTag)
				{
					getLogger().info("<<< dt " + dt + " ms  (" + tagValue + ") Long Poll " + message.toString());
				}
			}
		}
	}
}
