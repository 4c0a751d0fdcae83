package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerRequest;
import com.cylenor.net.messages.ServerResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

public class MyDetailsResponse extends ServerResponse
{
	
	/**
	 * These defaults stand when the status is not Success or no first child exists. In that case
	 * levelCap stays 45.
	 */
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
	
	// The status is kept on the object so callers can tell a failed reply from one whose fields
	// are just defaults.
	status = ServerStatus.fromCode(messageBody.getInteger(Tag.kTagStatus));
	if( status == ServerStatus.Success)
	{
		MessageBody child = messageBody.getChildByIndex(0);
		
		if ( child != null )
		{
			avatarName = child.getString((short) 316);
			level = child.getInteger((short) 318);
			money = child.getLong((short) 327);
			imageVersion = child.getInteger((short) 502);
			headVersion = child.getInteger((short) 502);     //IMPORTANT:  We use the same value (head Version) for image Version
			thumbnailURL = child.getString((short) 332);
			// The ?v= suffix makes the URL change with imageVersion. For example, version 3 gives
			// head.png?v=3 and head2.png?v=3.
			thumbnailFullURLLowRes = "http://cdn.game.example/shared/" +  thumbnailURL + "/head.png?v=" + imageVersion;
			thumbnailFullURLHighRes = "http://cdn.game.example/shared/" +  thumbnailURL + "/head2.png?v=" + imageVersion;
			gems = child.getInteger((short) 492);
			locale = child.getString((short) 529);
			admin = child.getInteger((short) 547);
			isResident = child.getBoolean((short) 438);
			isPlatinumResident = child.getBoolean((short) 733);
			isEmailVerified = child.getBoolean((short) 350);
			isGuest = child.getBoolean((short) 509);
			description = child.getString((short) 317);
			whoCanViewProfile = child.getInteger((short) 418);
			
			levelsEarned = child.getInteger((short) 844);
			permissionFlagCanDo = child.getLong((short) 650);
			//extract the custom permissions
			permissionFlagCanDoMultiValue = child.getLong((short) 909);
			permissionFlagCanDoBinaryValue = child.getLong((short) 908);
			
			notify = child.getLong( (short) 713 );
			flags = child.getLong( (short) 598 );
			verifiedEmail = child.getString( (short) 444 );
			// This field is never read from the message and is always false.
			useCharmGrouping = false;
			
			hotelFloorCurrentDBValue = child.getInteger((short) 847);
		
			// Country and zoom are optional, and each keeps its default of 0 when its tag is
			// absent.
			if( child.childHasTag((short) 647))
				countryDBValue = child.getInteger((short) 647);
	
			if( child.childHasTag( (short) 810))
				avatarZoom = child.getInteger( (short) 810 );
			
			profileColor= child.getInteger((short) 637);
			profileBackground = child.getInteger((short) 638);
			title = child.getString((short) 857);
			
		
			// Tag 439 gates four fields. Without it, isYoung stays false, moderator stays 0 and
			// levelCap stays 45.
			if (child.childHasTag( (short) 439))
			{
				isYoung = child.getBoolean((short) 439);
				moderator = child.getInteger((short) 591);
				whoCanChangePermissions = child.getInteger((short) 427);
				levelCap = child.getInteger((short) 426);
			}
			else
			{
				// -1 marks that permission data was not sent, which keeps it distinct from the
				// default 0.
				whoCanChangePermissions = -1;
			}
		}
	}	
}
}
