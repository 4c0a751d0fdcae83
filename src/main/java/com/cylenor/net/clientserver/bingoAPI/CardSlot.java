package com.cylenor.net.clientserver.bingoAPI;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameBingo;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.bingoAPI.messages.DaubCardRequest;
import com.cylenor.net.clientserver.bingoAPI.messages.DaubCardResponse;
import com.cylenor.net.messages.ServerStatus;

/**
 * One square on a bingo card: its number, its row and column, its daub state and the card it
 * belongs to.
 */
public class CardSlot {

	// Data model
	private Boolean _fDaubed = false;
	private int _bingval = 0;
	private int _powerupCoins = 0;
	private Boolean _fFirstCorrectDaub = false;


	// Row and column of the slot on the card
	private int _iRow;
	private int _iCol;

	private Card _card;

	// value of 99 represents a free space
	public static int VALUE_FREE = 99;


	/** CardSlot constructor initializes the slot value and status */
	public CardSlot(Card card, int bingval, int iRow, int iCol) {
		this._card = card;
		this._bingval = bingval;
		this._iRow = iRow;
		this._iCol = iCol;
		// Free spaces start daubed, so fCorrectlyDaubed holds for them from construction on.
		if (fFreeSpace()) {
			this._fDaubed = true;
		}
	}

	public Boolean fDaubed() {
		return this._fDaubed;
	}

	public int bingval() {
		return this._bingval;
	}

	public int iRow() {
		return this._iRow;
	}

	public int iCol() {
		return this._iCol;
	}

	public int powerupCoins() {
		return this._powerupCoins;
	}

	public int cardid() {
		return this._card != null ? this._card.getCardID() : 0;
	}

	/** Toggle Daubed state */
	public void toggleDaub() {
		_fDaubed = !_fDaubed;
	}

	/** Returns true if the slot is a free space */
	public Boolean fFreeSpace() {
		return this._bingval == VALUE_FREE ? true : false;
	}

	public Boolean fixDaub(Boolean fAnimate) {
		Boolean fChanged = false;

		// An incorrect slot is either called but undaubed or daubed but uncalled, so one toggle
		// makes it correct. Free spaces are never toggled. The result says whether anything
		// flipped.
		if (!this.fCorrectlyDaubed()) {
			toggleDaub();
			fChanged = true;
		}

		return fChanged;
	}

	/**
	 * Sets the state locally only; no server request is sent.
	 */
	public void daubCardSlotClient() {
		_fDaubed = true;
	}

	/**
	 * daubCardSlot will send a daub message and return whether the message was sent to the server
	 *
	 * @return Returns if it triggered a daub request
	 */
	public boolean daubCardSlot() {
		boolean fDaubed = false;
		API.getInstance().getLogger().info("Trying to daub slot with number " + this._bingval);
		API.getInstance().getLogger().info("Daub conditions: "+this._fFirstCorrectDaub +" , "+ GameState.getInstance().wasNumberCalled(this._bingval));

		// Only a called number sends a request, and the flag set below is never cleared, so each
		// slot sends at most one daub request.
		if (!this._fFirstCorrectDaub && GameState.getInstance().wasNumberCalled(this._bingval)) {

			API.getInstance().getLogger().info("PASSED");
			this._fFirstCorrectDaub = true;

			// Server daub method
			DaubCardRequest MsgSend = new DaubCardRequest(this.cardid(), this._iRow, this._iCol, this._bingval);
			// The static callback uses sender to find this slot again.
			MsgSend.sender = this;
			MsgSend.send(onSendDaubCallback.class);

			fDaubed = true;
		}

		return fDaubed;
	}

	public void onSendDaub(DaubCardResponse sretvalDaubCard) {
		API.getInstance().getLogger().info("DAUB CONFIRMED BY SERVER, RESULT: " + sretvalDaubCard.kserror.get_success());

		// Daub state and redraw change only for a non-null Success response. The GameBingo hook
		// runs after them, so it sees the square just daubed.
		if (sretvalDaubCard != null && sretvalDaubCard.kserror == ServerStatus.Success) {
			if (sretvalDaubCard.kserror.get_success()) {
				_fDaubed = true;
			} else {
				_fDaubed = false;
			}

			API.getInstance().getLogger().info("Showing card...");
			_card.show();
			API.getInstance().getLogger().info("Checking for bingo...");
		}
		if(GameBingo.getInstance().sendDaubCallback != null) {
			GameBingo.getInstance().sendDaubCallback.callback(sretvalDaubCard);
		}

	}

	/**
	 * Free spaces are always correct; any other slot is correct exactly when its daub state
	 * matches whether its number was called.
	 */
	public Boolean fCorrectlyDaubed() {
		Boolean fCorrect = false;

		if (fFreeSpace()) {
			fCorrect = true; // Free space is always correctly daubed
		} else if (GameState.getInstance().wasNumberCalled(this._bingval)) { // If the ball for this slot has been called
			fCorrect = this._fDaubed; // then correct iff daubed
		} else {
			if (this._fDaubed) {
				// The slot is daubed, but the ball has not been called
				fCorrect = false;
			} else {
				// Slot is not daubed, and ball has not been called, it is correct still
				fCorrect = true;
			}
		}
		return fCorrect;
	}




	/** Passes the server's daub response back to the slot that sent the request. */
	public static class onSendDaubCallback implements Callback<DaubCardResponse> {
		@Override
		public void callback(DaubCardResponse retval) {
			// The sender must be the CardSlot set in daubCardSlot, or the cast throws
			// ClassCastException.
			API.getInstance().getLogger().info("onSendDaubCallback");
			((CardSlot)retval.sender).onSendDaub(retval);
		}
	}


}
