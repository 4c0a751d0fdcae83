/*
 * Builds the message that opens a connection and matches it only to an accepted-connection reply,
 * which is decoded as AcceptedConnectionResponse. The long constructor writes the fixed fields
 * first, then adds each optional field only when it carries a value. The short constructor
 * delegates with an empty place name and zeros. A town role skips host and port and marks the
 * request as a town message, which in turn gates the starting-details child.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.API.GameBingo;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.Tag;

public class InitializeConnectionRequest extends ServerRequest
{

/**
 * Connection type codes; only kConnectionTypeTown is read here, where it is compared against role.
 */
static public 	int kConnectionTypeBoard				= 2;
static public 	int kConnectionTypeWrapper	 			= 3;
static public 	int kConnectionTypeTown					= 4;
static public 	int kConnectionTypeInfo 				= 5;
static public 	int kConnectionTypeMonitor 				= 6;
static public 	int kConnectionTypeServer 				= 7;

public InitializeConnectionRequest(String type, String gameName, int role, String sessionID, String environment, int platform, String host, int port, long sourceID, String placeName, int person, int group, int goTo, long meeting)
{
	super(MsgTag.kTagMessageInitializeConnection, AcceptedConnectionResponse.class);
	message.addString(Tag.kTagType, type);
	message.addString(Tag.kTagGameName,  gameName);
	message.addInteger(Tag.kTagRole, role);
	message.addString(Tag.kTagSessionID,sessionID);
	
	message.addString(Tag.kTagEnvironment, environment);

	message.addInteger(Tag.kDBPlatform, platform);
	message.addLong(Tag.kDBSourceID, sourceID);
	
	// For role 4 no host or port tag is written; any other role writes both.
	if(role != kConnectionTypeTown)
	{
		message.addString(Tag.kDBHost, host);
		message.addInteger(Tag.kDBPort,port);
	}
	else
	{
		isTownMessage = true;
	}
	
	if(placeName != null)
	{
		message.addString(Tag.kTagPlaceName, placeName);
	}
	
	// person, group and goTo are sent only when positive, so 0 or a negative value means absent;
	// meeting below is sent for any nonzero value, negatives included.
	if(person > 0)
	{
		message.addInteger(Tag.kTagPerson, person);
	}
	
	if(group > 0)
	{
		message.addInteger(Tag.kTagGroup, group);
	}
	
	if(goTo > 0)
	{
		message.addInteger(Tag.kTagGoto, goTo);
	}
	
	if(meeting != 0)
	{
		message.addLong(Tag.kTagMeeting, meeting);
	}
	
	//town connection to the game's own place carries starting details
	if(isTownMessage && placeName != null && placeName.equals(GameBingo.getInstance().placeID))
	{
		MessageBody msgBodyDetails = message.createChild(Tag.kTagDetails);
		msgBodyDetails.addLong(Tag.kTagMoney, (long) 1000);
		msgBodyDetails.addInt(Tag.kDBGameType, 1);
	}
}

public InitializeConnectionRequest(String type, String gameName, int role, String sessionID, String environment, int platform, String host, int port, long sourceID)
{
	// The empty place name is non-null, so kTagPlaceName is still written; the zeros leave out
	// person, group, goTo and meeting.
	this( type, gameName, role, sessionID, environment, platform, host, port, sourceID, "", 0, 0, 0, 0);
}

@Override
public boolean acceptResponseTag(short tag){
	// Only an accepted connection reply is matched to this request.
	return tag == MsgTag.kTagMessageAcceptedConnection;
}

}
