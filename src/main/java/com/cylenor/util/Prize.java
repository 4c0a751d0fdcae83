/*
 * Carries one prize, either coins or an item, as public mutable fields that are filled by a
 * constructor or read from a message body.
 */
package com.cylenor.util;

import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.Tag;

public class Prize {

	public static int kTypeUnknown = -1;
	public static int kTypeCoins = 2;
	public static int kTypeItem = 4;
	
	public int prizeType = 0;
	public int amount = 0;
	public int itemid = 0;
	public String urlItem = null;
	public String stNameItem = null;

	public Prize(int prizeType, int amount, int itemid, String urlItem, String stNameItem)
	{
		this.prizeType = prizeType;
		this.amount = amount;
	    this.urlItem = urlItem;
	    this.itemid = itemid;
	    this.stNameItem = stNameItem;
	}

	public Prize(int prizeType, int amount)
	{
		this(prizeType, amount, 0, null, null);
	}
	
	/**
	 * Maps kTagType to the prize type and kTagSize to the amount, and the three item tags to the
	 * item fields. By contrast, the two-argument constructor leaves the item id at 0 and the url
	 * and name at null.
	 */
	public static Prize readFromMessage(MessageBody body)
	{
		// raw tag numbers: 311 item id, 319 item url, 316 item name
		return new Prize(
		        body.getInteger(Tag.kTagType),
		        body.getInteger(Tag.kTagSize),
		        body.getInteger(Tag.kDBItemID),
		        body.getString(Tag.kDBItemURL),
		        body.getString(Tag.kDBName));
	}
}
