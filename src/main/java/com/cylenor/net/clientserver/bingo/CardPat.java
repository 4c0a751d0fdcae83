package com.cylenor.net.clientserver.bingo;

import java.util.ArrayList;

/*
 * This represents the basic data object for each player at the bingo table.  It is a 5x5 matrix bound to the
 * 'daubed/not-daubed' state for a player's playing card at the bingo table.  This card does not have a 
 * global representation of its card number.  The loose object simply becomes a 5x5 boolean matrix. 
 * 
 * Boolean matrix math is done amongst these models.
 */
public class CardPat {
	public static int MAX_ROWS = 5;
	public static int MAX_COLS = 5;
	
	private int _TOTAL_DAUBS	= MAX_ROWS * MAX_COLS;
	private int _CENTER_INDEX 	= 2;
	
	protected ArrayList<ArrayList<Boolean>> _rgrgfDaub = null;
	
	/* construct a CardPat from binary string */
	public CardPat (String stPat) {
		super();
		
		init(); //set all to false
		if (stPat == null || stPat == "") return;
		// A 25-character string is read row-major, so row 1, column 3 comes from index 5*1+3 = 8.
		// Any character other than '1' leaves the cell undaubed. A length that is not a multiple
		// of 25 leaves every cell false.
		if (stPat.length() == _TOTAL_DAUBS) {
			for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
				for (int iCol = 0; iCol < MAX_COLS; iCol++) {
					int index = MAX_ROWS*iRow + iCol;
					_rgrgfDaub.get(iRow).set(iCol,(stPat.charAt(index) == '1'));
				} //columns
			} //rows
		} else if (stPat.length() % _TOTAL_DAUBS == 0) {
			// not one single pattern, but one or more patterns
			// encapsulated in this string
			/* determine how many CardPats are in this string */
			for (int i = 0; i < Math.floor(stPat.length() / _TOTAL_DAUBS); i++) {
				// create a new CardPat from a substring
				CardPat newCardPat = new CardPat(stPat.substring(_TOTAL_DAUBS * i, _TOTAL_DAUBS * (i + 1)));
				// A longer string holds several patterns, and they are ORed together. For example,
				// 50 characters give one card daubed wherever either half is daubed.
				setOrWith(newCardPat);
			}
		}
	}
	
	public ArrayList<ArrayList<Boolean>> rgrgfDaub() {
		return _rgrgfDaub;
	}
	
	/**
	 * Once the matrix is null, every method except isEqual throws NullPointerException.
	 */
	public void dispose() {
		_rgrgfDaub = null;
	}

	@Override
	public CardPat clone() {
		// An empty string yields an all-false matrix. copyFrom then overwrites every cell, so the
		// clone holds its own row lists.
		CardPat cardpatReturn = new CardPat("");
		cardpatReturn.copyFrom(this);
		return cardpatReturn;
	}
	
	public void copyFrom (CardPat cardpatSource) {
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				_rgrgfDaub.get(iRow).set(iCol,cardpatSource.rgrgfDaub().get(iRow).get(iCol));
			}
		}
	}
	
	public void clear() {
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				_rgrgfDaub.get(iRow).set(iCol,false);
			}
		}	
	}
	
	/**
	 * The free cell is the centre, row 2, column 2.
	 */
	public void markFreeDaub() {
		daubCoord(_CENTER_INDEX, _CENTER_INDEX, true);
	}
	
	public void daubCoord(int iRow,int iCol,Boolean fDaubed) {
		_rgrgfDaub.get(iRow).set(iCol,fDaubed);
	}

	/*  Overlap gives false for intersection of perfectly anti-correlated
	 *  Matrix components.
	 */
	public Boolean overlapsWith(CardPat cardpatOther) {
		// True as soon as any cell is daubed in both cards.
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				if ((_rgrgfDaub.get(iRow).get(iCol)) && 
						(cardpatOther.rgrgfDaub().get(iRow).get(iCol))) return true;
			}
		}
		return false;
	}

	
	public Boolean isEqual(CardPat cardpatOther) {
		// A disposed card or a null argument gives false rather than throwing.
		if (_rgrgfDaub == null || cardpatOther == null) return false;
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				if (_rgrgfDaub.get(iRow).get(iCol) != cardpatOther.rgrgfDaub().get(iRow).get(iCol))
					return false;
			}
		}
		return true;
	}

	/**
	 * The set* methods change this card and return it for chaining. The get* methods below apply
	 * the same operation to a clone and leave this card unchanged.
	 */
	public CardPat setOrWith(CardPat cardpatOther) {
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				_rgrgfDaub.get(iRow).set(iCol,(_rgrgfDaub.get(iRow).get(iCol) || 
						cardpatOther.rgrgfDaub().get(iRow).get(iCol)));
			}
		}
		return this;
	}

	public CardPat setAndWith(CardPat cardpatOther) {
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				_rgrgfDaub.get(iRow).set(iCol,(_rgrgfDaub.get(iRow).get(iCol) && 
						cardpatOther.rgrgfDaub().get(iRow).get(iCol)));
			}
		}
		return this;
	}

	public CardPat setComplement() {
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				_rgrgfDaub.get(iRow).set(iCol,(!_rgrgfDaub.get(iRow).get(iCol)));
			}
		}
		return this;
	}
	
	public CardPat getOrWith(CardPat cardpatOther) {
		CardPat cardpatReturn = this.clone();
		return cardpatReturn.setOrWith(cardpatOther);
	}
	
	public CardPat getAndWith(CardPat cardpatOther) {
		CardPat cardpatReturn = this.clone();
		return cardpatReturn.setAndWith(cardpatOther);
	}
	
	public CardPat getComplement() {
		CardPat cardpatReturn = this.clone();
		return cardpatReturn.setComplement();
	}
	
	public int getNumDaubs() {
		int count = 0;
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				if (_rgrgfDaub.get(iRow).get(iCol)) count++;
			}
		}
		return count;
	}
	
	public void destroy() {
		_rgrgfDaub = null;
	}
	
	private void init() {
		//instantiate the boolean matrix
		_rgrgfDaub = new ArrayList<ArrayList<Boolean>>();
		for (int iRow = 0; iRow < MAX_ROWS; iRow++) {
			_rgrgfDaub.add(new ArrayList<Boolean>());
			for (int iCol = 0; iCol < MAX_COLS; iCol++) {
				_rgrgfDaub.get(iRow).add(false);
			}
		}
	}
}
