/*
 * Decodes a user's own profile from a details reply into public fields with fixed defaults. status
 * always holds the decoded code. Every other field keeps its default unless the status is Success
 * and the reply has a first child, from which all values are read. Country and avatar zoom are
 * read only when their tags are present, and a kDBYoung tag controls a group of permission and cap
 * fields.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

public class MyDetailsResponse extends ServerResponse
{
	
	public int level = 0;
	public int levelsEarned = 0;
	public long coinsEarnedForLevel = 0;
	public String avatarName = "";
	public String thumbnailURL = "";
	public String thumbnailFullURLLowRes = "";
	public String thumbnailFullURLHighRes = "";
	public int gems = 0;
	public int headVersion = 0;
	public String locale = "";
	public boolean isResident = false;
	public boolean isYoung = false;
	public boolean isPlatinumResident = false;
	public boolean isEmailVerified = false;
	public boolean canBuyGifts = false;
	public boolean isGuest = false;
	public ServerStatus status = null;
	public long money = 0;
	public String country = "";
	/**
	 * 45 is the cap kept when the reply has no kDBYoung tag.
	 */
	public int levelCap = 45;
	public String title = "";
	public String description = "";
	public boolean useCharmGrouping = false;
	public int admin = 0;
	public int moderator = 0;
	public long permissionFlagCanDo = 0;
	public long permissionFlagCanDoMultiValue = 0;
	public long permissionFlagCanDoBinaryValue = 0;
	public int whoCanViewProfile = 0;
	public int whoCanChangePermissions = 0;
	public long notify = 0;
	public long flags = 0;	
	public String verifiedEmail = "";
	public int countryDBValue = 0;
	public int avatarZoom = 0;
	public int profileColor = 0;
	public int profileBackground = 0;
	
	public int imageVersion = 0;
	public int hotelFloorCurrentDBValue = 0;
	
public MyDetailsResponse(ServerRequest request, MessageBody messageBody)
{
	super(request);
	
	// status is set before the Success check, so callers can read the failure code even when every
	// other field keeps its default.
	status = ServerStatus.fromCode(messageBody.getInteger(Tag.kTagStatus));
	if( status == ServerStatus.Success)
	{
		MessageBody child = messageBody.getChildByIndex(0);
		
		if ( child != null )
		{
			avatarName = child.getString(Tag.kDBName);
			level = child.getInteger(Tag.kDBLevel);
			money = child.getLong(Tag.kDBMoney);
			imageVersion = child.getInteger(Tag.kDBImageVersion);
			headVersion = child.getInteger(Tag.kDBImageVersion);     //IMPORTANT:  We use the same value (head Version) for image Version
			thumbnailURL = child.getString(Tag.kDBThumbnailURL);
			// Both URLs are built from thumbnailURL and imageVersion, so those two must be read
			// first. For example, path abc with version 7 gives .../abc/head.png?v=7 and
			// .../abc/head2.png?v=7, so the query changes whenever the image version does.
			thumbnailFullURLLowRes = "http://cdn.game.example/shared/" +  thumbnailURL + "/head.png?v=" + imageVersion;
			thumbnailFullURLHighRes = "http://cdn.game.example/shared/" +  thumbnailURL + "/head2.png?v=" + imageVersion;
			// gems takes its value from kDBGemsBuyPrice.
			gems = child.getInteger(Tag.kDBGemsBuyPrice);
			locale = child.getString(Tag.kDBLocale);
			admin = child.getInteger(Tag.kDBAdmin);
			isResident = child.getBoolean(Tag.kDBMemberIsCurrent);
			isPlatinumResident = child.getBoolean(Tag.kDBIsPlatinumResident);
			isEmailVerified = child.getBoolean(Tag.kDBEmailVerified);
			isGuest = child.getBoolean(Tag.kDBIsGuest);
			description = child.getString(Tag.kDBDescription);
			whoCanViewProfile = child.getInteger(Tag.kDBCanViewProfile);
			
			levelsEarned = child.getInteger(Tag.kDBLevelsEarned);
			permissionFlagCanDo = child.getLong(Tag.kDBCanDo);
			//extract the custom permissions
			permissionFlagCanDoMultiValue = child.getLong(Tag.kDBCanDoMultiValue);
			permissionFlagCanDoBinaryValue = child.getLong(Tag.kDBCanDoBinaryValue);
			
			notify = child.getLong( Tag.kDBNotify );
			flags = child.getLong( Tag.kDBFlags );
			verifiedEmail = child.getString( Tag.kDBVerifiedEmail );
			// useCharmGrouping is set to false whatever the reply holds.
			useCharmGrouping = false;
			
			hotelFloorCurrentDBValue = child.getInteger(Tag.kDBHotelCurrent);
		
			// Without these optional tags, countryDBValue and avatarZoom stay 0.
			if( child.childHasTag(Tag.kDBCountry))
				countryDBValue = child.getInteger(Tag.kDBCountry);
	
			if( child.childHasTag( Tag.kDBAvatarZoom))
				avatarZoom = child.getInteger( Tag.kDBAvatarZoom );
			
			profileColor= child.getInteger(Tag.kDBProfileColor);
			profileBackground = child.getInteger(Tag.kDBProfileBackground);
			title = child.getString(Tag.kDBTitleName);
			
		
			// kDBYoung gates four fields. Without it, isYoung stays false, moderator stays 0 and
			// levelCap stays 45.
			if (child.childHasTag( Tag.kDBYoung))
			{
				isYoung = child.getBoolean(Tag.kDBYoung);
				moderator = child.getInteger(Tag.kDBModerator);
				whoCanChangePermissions = child.getInteger(Tag.kDBCanChangePermissions);
				levelCap = child.getInteger(Tag.kDBLevelCap);
			}
			else
			{
				// Without kDBYoung, whoCanChangePermissions becomes -1, which is distinct from its
				// default of 0.
				whoCanChangePermissions = -1;
			}
		}
	}	
}
}
