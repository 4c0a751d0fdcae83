/*
 * Decodes a town people-status reply into the current player's own fields and a list of everyone
 * present. The first child of the body is the list. Each entry is checked against the user ID from
 * API, and a match fills the player fields and sets playerFound. Every entry, the player's
 * included, is also copied into people as a map.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.API.API;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;
import java.util.HashMap;

public class PeopleStatusResponse extends ServerResponse
{
	public Integer 	expToNextLevel = null;
	public Integer 	totalExpToNextLevel = null;
	public Integer 	level = null;
	public Long 	coins = null;
	public Boolean 	male = null;
	public Integer 	chatLevel = null;
	public Integer 	imageTypes = null;
	public String 	avatarName = null;
	public Short 	X = null;
	public Short 	Y = null;
	public Short 	Z = null;
	public Short 	facing = null;
	public Short 	moving = null;
	public Short 	bodyType = null;
	public Boolean 	AFK = null;
	public Boolean	isPlatinumResident = null;
	public Integer gemsBalance = null;
	public Integer flowBalance = null;
	
	public String thumbnailURL = "";
	public String thumbnailFullURLLowRes = "";
	public String thumbnailFullURLHighRes = "";
	
	/**
	 * playerFound stays false when no entry matches the current user; the player fields then stay
	 * null and the URLs stay empty.
	 */
	public Boolean playerFound = false;
	public ArrayList<HashMap<String,Object>> people = new ArrayList<HashMap<String,Object>>();
	
	public PeopleStatusResponse(ServerRequest request, MessageBody messageBody)
	{
		super(request);
		
		MessageBody msgbodyPeople = messageBody.getChildByIndex(0);
		
		Integer numPeople = msgbodyPeople.getNumberChildren();
		API.getInstance().getLogger().debug("User ID: " + API.getInstance().getUserID());
		for(int i = 0; i < numPeople; i++)
		{
			MessageBody child = msgbodyPeople.getChildByIndex(i);
			// If several entries match, each one overwrites the fields, so the last match wins.
			if(child.getInteger(Tag.kTagUser).intValue() == API.getInstance().getUserID())
			{
				playerFound = true;
				avatarName = child.getString(Tag.kTagName);
				expToNextLevel = child.getInteger(Tag.kTagExpToNextLevel);
				totalExpToNextLevel = child.getInteger(Tag.kTagTotalExpToLevel);
				level = child.getInteger(Tag.kTagLevel);
				coins = child.getLong(Tag.kTagMoney);
				thumbnailURL = child.getString(Tag.kDBThumbnailURL);
				// Unlike the MyDetailsResponse URLs, these carry no version query.
				thumbnailFullURLLowRes = "http://cdn.game.example/shared/" +  thumbnailURL + "/head.png";
				thumbnailFullURLHighRes = "http://cdn.game.example/shared/" +  thumbnailURL + "/head2.png";
				API.getInstance().getLogger().debug("Player found in PeopleStatus: " + child.getInteger(Tag.kTagUser));
			}
			
			// Each map has the keys userID, avatarName, level, thumbnailFullURLLowRes and
			// thumbnailFullURLHighRes; an entry with path abc gets .../abc/head.png and
			// .../abc/head2.png.
			HashMap<String,Object> person = new HashMap<String,Object>();
			person.put("userID", child.getInteger(Tag.kTagUser));
			person.put("avatarName", child.getString(Tag.kTagName));
			person.put("level", child.getInteger(Tag.kTagLevel));
			person.put("thumbnailFullURLLowRes", "http://cdn.game.example/shared/" +  child.getString(Tag.kDBThumbnailURL) + "/head.png");
			person.put("thumbnailFullURLHighRes", "http://cdn.game.example/shared/" +  child.getString(Tag.kDBThumbnailURL) + "/head2.png");
			people.add(person);
		}
	}
}
