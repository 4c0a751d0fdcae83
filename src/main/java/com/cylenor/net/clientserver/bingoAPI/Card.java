/*
 * Holds one bingo card: its id, its server status, a 5x5 grid of CardSlot objects built from a
 * server message, and the prizeGiven flag. fromMessage must run before any lookup, since the grid
 * starts empty. isBingo turns the daubed flags into a CardPat for CardPatController to test.
 * callBingo sends a request whose reply, routed back through its sender, goes to any GameBingo
 * listener and sets prizeGiven on success.
 */
package com.cylenor.net.clientserver.bingoAPI;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameBingo;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.bingoAPI.messages.CallBingoRequest;
import com.cylenor.net.clientserver.bingoAPI.messages.CallBingoResponse;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.net.messages.Tag;

import java.util.ArrayList;

public class Card
{
	public static int DIMENSION = 5;

	private int _cardid;
	private ServerStatus _status;
	public boolean prizeGiven = false;

	/**
	 * Indexed row first: _cardSlots.get(row).get(col).
	 */
	private ArrayList<ArrayList<CardSlot>> _cardSlots = new ArrayList<ArrayList<CardSlot>>();

	public boolean confirmed = false;

	public ArrayList<ArrayList<CardSlot>> getCardSlots()
	{
		return _cardSlots;
	}

	public int getCardID()
	{
		return _cardid;
	}

	public ServerStatus getServerStatus()
	{
		return _status;
	}

	/**
	 * Takes the column first, but getCardslot takes the row first, so daubSlotByCoords(1, 3) reads
	 * row 3, column 1.
	 */
	public boolean daubSlotByCoords(int iCol, int iRow)
	{
		CardSlot oCardSlot = this.getCardslot(iRow, iCol);

		return oCardSlot.daubCardSlot();
	}

	public void fromMessage(MessageBody msgbody)
	{
		if(msgbody.childHasTag(Tag.kTagStatus))
		{
			// The status tag is optional; without it _status keeps its previous value, which is
			// null on a new card.
			_status = ServerStatus.fromCode(msgbody.getInteger(Tag.kTagStatus));
		}
		else
		{
			System.out.println("STATUS TAG NOT FOUND ON CARD!");
		}

		_cardid = msgbody.getInteger(Tag.kDBID);
		API.getInstance().getLogger().info("Card ID: " + _cardid);

		// A new grid replaces the old one, so calling fromMessage again discards the earlier
		// slots.
		_cardSlots = new ArrayList<ArrayList<CardSlot>>();

		System.out.println(" B  I  N  G  O");

		for (int iRow=0; iRow < Card.DIMENSION; iRow++)
	    {
	        _cardSlots.add(new ArrayList<CardSlot>()) ; // Add the slot rows
	        // Children are read column by column: row 1, column 2 is child 5*2+1 = 11.
	        for (int iCol=0; iCol < Card.DIMENSION; iCol++)
	        {
				MessageBody msgChild = msgbody.getChildByIndex((Card.DIMENSION * iCol) + iRow); // Column major, so children are added down rather than across

				if(msgChild == null)
				{
					System.out.println("BINGO ERROR: Child is null at ["+iRow+","+iCol+"].");
					continue;
				}

				int bingval = msgChild.getInteger(Tag.kDBValue);

				String num = " " + bingval;

				// Pads one-digit values to three characters so the columns line up: 7 prints as "
				// 7 ", and 42 as " 42".
				if(num.length() == 2)
				{
					num += " ";
				}

				System.out.print(num);

				_cardSlots.get(iRow).add(new CardSlot(this, bingval, iRow, iCol));
			}

			System.out.println("");
	    }
	}

	public CardSlot getCardslot(int iRow, int iCol)
	{
		return _cardSlots.get(iRow).get(iCol);
	}

	/**
	 * Checks all 25 slots and daubs every one that holds val; if none matches, nothing changes.
	 */
	public void daubSlotByValue(int val, boolean clientOnly)
	{
		for (int iRow=0; iRow < DIMENSION; iRow++)
    	{
    		for (int iCol=0; iCol < DIMENSION; iCol++)
    		{
    			CardSlot cardslot = this.getCardslot(iRow, iCol);

    			if(cardslot.bingval() == val)
    			{
    				API.getInstance().getLogger().info("Found number on card, daubing!");

    				if(clientOnly)
    				{
    					// Mark the slot on the matrix only, without informing the server
    					cardslot.daubCardSlotClient();
    				}
    				else
    				{
    					// Mark the slot on the matrix and inform the server
						cardslot.daubCardSlot();
    				}
    			}
    		}
    	}
	}

	public void callBingo()
	{
		// Only a successful confirmation sets prizeGiven, so a second call made before that reply
		// arrives still sends a request.
		if(prizeGiven == false)
		{
			API.getInstance().getLogger().info("BINGO DETECTED, TELLING SERVER...");

			CallBingoRequest request = new CallBingoRequest(getCardID());
			// The reply callback casts sender back to Card to reach this object.
			request.sender = this;
			request.send(onCallBingoCallback.class);
		}
		else
		{
			API.getInstance().getLogger().info("BINGO ALREADY CALLED, NOT TELLING THE SERVER...");
		}
	}

	public static class onCallBingoCallback implements Callback<CallBingoResponse>
	{
		public void callback(CallBingoResponse msg)
		{
			API.getInstance().getLogger().info("onCallBingoCallback");
			((Card)msg.sender).onBingoConfirmed(msg);
		}
	}

	public void onBingoConfirmed(CallBingoResponse response)
	{
		// The listener runs before prizeGiven is updated, so it still sees the old value.
		if(GameBingo.getInstance().callBingoCallback != null)
		{
			GameBingo.getInstance().callBingoCallback.callback(response);
		}

		if(response.kserror.get_success())
		{
			prizeGiven = true;

			API.getInstance().getLogger().info("BINGO CONFIRMED!!!");
			API.getInstance().getLogger().info("You've won: " + response.coinWon + " coins.");
		}
		else if(response.kserror == ServerStatus.TooSoon)
		{
			API.getInstance().getLogger().info("Calling too soon");
		}
		else if(response.kserror == ServerStatus.UnexpectedError || response.coinWon == 0)
		{
			API.getInstance().getLogger().info("Calling too late");
		}
	}

	public Boolean isBingo()
	{
		return CardPatController.fBingo(this.getCardPat());
	}

	private CardPat getCardPat()
	{
		CardPat cardpatReturn = new CardPat("");

		// Loops over this card's grid using CardPat's sizes, so both must stay 5x5.
		for (int iRow=0; iRow < CardPat.MAX_ROWS; iRow++)
	    {
	        for (int iCol=0; iCol < CardPat.MAX_COLS; iCol++)
	        {
	        	cardpatReturn.daubCoord(iRow, iCol, _cardSlots.get(iRow).get(iCol).fDaubed());
	        }
	    }

		return cardpatReturn;
	}

	// Print Card out to the console
	public void show()
	{
		System.out.println(" B  I  N  G  O");

		for (int iRow=0; iRow < Card.DIMENSION; iRow++)
	    {
	        for (int iCol=0; iCol < Card.DIMENSION; iCol++)
	        {
				CardSlot slot = _cardSlots.get(iRow).get(iCol);
				int bingval = slot.bingval();
				String num = " " + bingval;

				if(num.length() == 2)
				{
					num += " ";
				}

				// A daubed slot replaces the number: ## if correctly daubed, XX otherwise.
				if(slot.fDaubed())
				{
					if(slot.fCorrectlyDaubed())
					{
						num = " ##";
					}
					else
					{
						// Incorrectly daubed slot
						num = " XX";
					}
				}

				System.out.print(num);
			}

			System.out.println("");
	    }
	}
}
