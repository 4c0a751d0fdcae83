/*
 * Dispatches each incoming server message either as the reply to the oldest outstanding request or
 * as an unsolicited notification. Senders register each request with addRequest, and handleMessage
 * first offers the message to the head of that queue. If the head accepts the tag, it is removed
 * and fed the body. Otherwise the message's tag selects a registered notification handler. That
 * handler builds its response class by reflection with a null request, and calls a freshly created
 * callback with it. handleMessage returns whether either path took the message, and counts every
 * message it sees.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.network.BaseConnection;
import com.cylenor.net.network.BaseConnectionManager;
import com.cylenor.net.network.HackerException;
import com.cylenor.net.network.InvalidConnectionException;
import com.cylenor.net.network.MessageHandler;

import java.lang.reflect.InvocationTargetException;
import java.net.SocketException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ClientMessageHandler extends MessageHandler
{

	// Table of outstanding requests for tracking
	private List<ServerRequest> requestQueue = Collections.synchronizedList(new LinkedList<ServerRequest>());


	/* These are handlers that are called when a message is received but not matched to any outstanding
	   request. */
	private HashMap<Short,NotificationHandler> _notificationHandlers = new HashMap<Short,NotificationHandler>();

	/**
	 * Counts every message passed to handleMessage, whether or not it is matched; readable and
	 * resettable through the accessors below.
	 */
	protected AtomicInteger m_MessageCount = new AtomicInteger(0);

	public ClientMessageHandler(BaseConnectionManager connectionManager)
	{
		super(connectionManager);
	}

	private boolean processResponse(Message incoming)
	{
		
		boolean alreadyProcessed=false;

		// With no outstanding requests, every message falls through to the notification lookup.
		if (requestQueue.size()>0)
		{

			// messages have to be processed in the order received
			if (requestQueue.get(0).acceptResponseTag(incoming.getBody().getTag()))
			{
				getLogger().warn("Processing message "+MsgTag.getTagName(incoming.getBody().getTag()));
				
				// Removed before receive so the next message is matched against the following
				// request.
				ServerRequest r= requestQueue.remove(0);
				
				r.receive(incoming.getBody());				
								
				alreadyProcessed=true;
			}
		}

		return(alreadyProcessed);
	}

	// the class of the callback must extend clientserver.Callback<T>, where T is the class of the default class to
	// instantiate from the server response 
	public void addNotificationHandler(short tag, Class<? extends ServerResponse> cls, Class<? extends Callback> callback)
	{
		// The map is created at construction, so this only matters if it was set to null
		// elsewhere.
		if (_notificationHandlers == null)
			_notificationHandlers = new HashMap<Short,NotificationHandler>();
		
		NotificationHandler hn = new NotificationHandler();
		
		hn.callback=callback;
		hn.responseClass=cls;
	
		// One handler per tag: registering the same tag again replaces the earlier handler.
		_notificationHandlers.put(tag, hn);
	}

	public void removeNotificationHandler(short tag)
	{
		_notificationHandlers.remove(tag);
	}
	
	private boolean processNotification(Message incoming)
	{
		boolean result = false;
		
		NotificationHandler hn = _notificationHandlers.get(incoming.getBody().getTag());
		
		if (hn!=null && hn.callback!=null)
		{
			result=true;

			ServerResponse response;
			try
			{
				// The response class must declare a (ServerRequest, MessageBody) constructor;
				// notifications have no request, so null is passed for it.
				response = hn.responseClass.getDeclaredConstructor(ServerRequest.class, MessageBody.class).newInstance(null, incoming.getBody());
				// A new callback object is made for each notification, so callback classes need a
				// no-argument constructor and keep no state between messages.
				Callback callback = hn.callback.newInstance();
				callback.callback(response);				
			}
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e)
			{
				// A reflection failure is only printed; the method still reports the message as
				// handled.
				e.printStackTrace();
			}
		}
		
		return(result);
	}
	
	// clients must call this when sending a message to the server
	public void addRequest(ServerRequest r)
	{
		requestQueue.add(r);
	}

	public int getMessageCount()
	{
		return(m_MessageCount.get());
	}
	public void resetMessageCount()
	{
		m_MessageCount.set(0);
	}
	public boolean handleMessage(Message incoming) throws HackerException, SQLException, SocketException, InvalidConnectionException	{

		
		// Counted before matching, so unmatched messages are included too.
		m_MessageCount.incrementAndGet();

		boolean alreadyProcessed = false;

		alreadyProcessed = processResponse(incoming);

		// if the sent message wasn't handled, assume a notification
		if (!alreadyProcessed)
		{
			alreadyProcessed=processNotification(incoming);
		}

		return(alreadyProcessed);

	}

	/**
	 * Logs pings at debug level with the running message count.
	 */
	protected void sharedReceivedPing(Message incoming)
	{

		BaseConnection c = incoming.getConnection();

		getLogger().debug("CLIENT received ping message "+m_MessageCount.get() + " with " + incoming.getNumberChildren() + " children from "+c);
	}

	/**
	 * Same as the ping log, for echo messages.
	 */
	protected void sharedReceivedEcho(Message incoming)
	{
		BaseConnection c = incoming.getConnection();

		getLogger().debug("CLIENT received echo message "+m_MessageCount.get() + " with " + incoming.getNumberChildren() + " children from "+c);
	}

}
