package com.cylenor.net.clientserver.bingo;

import java.util.ArrayList;

public class CardPatController {
	
	private static ArrayList<CardPat> _rgcardpatBingo = new ArrayList<CardPat>();
	
	public static CardPat cardpatLastBingo;
	
	public static ArrayList<CardPat> rgcardpatBingo() {
		if (_rgcardpatBingo.size() == 0) {
			//set to some default
			setBingoToKcardPats(KcardPats.Standard);
		}
		return _rgcardpatBingo;
	}

	public static void setBingoToKcardPats(KcardPats kcardpats) {
		_rgcardpatBingo = kcardpats.rgCardPat();
	}

	public static void parseServerCardPatternStrings(ArrayList<String> rgst) {
		// server actually gives us an array of strings
		// each string represents a CardPat pattern (daub pattern)
		if (rgst == null) {
			throw new Error("CardPatController::parseServerCards received null.");
		}
		
		// Each string may itself hold several 25-cell patterns, which CardPat ORs into one.
		_rgcardpatBingo = new ArrayList<CardPat>();
		for (int i = 0; i < rgst.size(); i++) {
			// convert each String into a CardPat object
			_rgcardpatBingo.add(new CardPat(rgst.get(i)));
		}
	}
	
	/**
	 * Checks the bingo pattern with the Bingo patterns that have been declared
	 * using the setBingoToKcardPats() or parseServerCardPatternStrings() method.
	 */
	public static Boolean fBingo(CardPat cardpatPlayer) {
		// This reads the list directly, so the default set in rgcardpatBingo() is not applied
		// here, and an empty list gives false.
		return fBingoInRGCardPat(cardpatPlayer, _rgcardpatBingo);
	}
	
	public static Boolean fBingoInCardPat(CardPat cardpatPlayer, CardPat cardpatBingo) {
		// Check whether we have a match by ANDing the sent pattern with our player
		// pattern (cardpatPlayer).  Return true if they are equal, false otherwise.
		return cardpatPlayer.getAndWith(cardpatBingo).isEqual(cardpatBingo);
	}
	
	public static Boolean fBingoInRGCardPat(CardPat cardpatPlayer, ArrayList<CardPat> rgcardpatBingo) {
		Boolean b = false;
		for (int i = 0; i < rgcardpatBingo.size(); i++) {
			if (fBingoInCardPat(cardpatPlayer, rgcardpatBingo.get(i))) {
				b = true;
				// This records the first matching pattern in list order. It stays unchanged when
				// none match.
				cardpatLastBingo = rgcardpatBingo.get(i);
				break;
			}
		}
		return b;
	}
	
	/**
	 * This method determines if there is only one daub needed to complete a bingo
	 * pattern.
	 */
	public static Boolean hasOneRemaining(CardPat cardpatPlayer, CardPat cardpatBingo) {
		// True only for exactly one. A completed pattern needs 0 and gives false.
		return (getMinimumDaubsNeededForBingo(cardpatPlayer, cardpatBingo) == 1) ? true : false;
	}
	
	public static int getMinimumDaubsNeededForBingo(CardPat cardpatPlayer, CardPat cardpatBingo) {
		return getDaubsNeededForBingo(cardpatPlayer, cardpatBingo).getNumDaubs();
	}
	
	/**
	 * Return minimum daubs for all possible bingo patterns.
	 */
	public static int getMinimumDaubsNeededForBingoFromRgCardPat(CardPat cardpatPlayer, ArrayList<CardPat> rgcardpatBingo) {
		// The starting value caps the result at 24. An empty list returns 24.
		int remainingDaubsFewest = 25 - 1;
		int remainingDaubsCurrent;
		
		for (int i = 0; i < rgcardpatBingo.size(); i++) {
			remainingDaubsCurrent = getMinimumDaubsNeededForBingo(cardpatPlayer, rgcardpatBingo.get(i));
			if (remainingDaubsCurrent < remainingDaubsFewest) remainingDaubsFewest = remainingDaubsCurrent;
		}
		
		return remainingDaubsFewest;
	}
	
	/**
	 * Returns the needed daubs for bingo (i.e. returns bingo masked by daubs needed).  getNumDaubs() of
	 * the new CardPat gives the number of daubs still needed.
	 */
	public static CardPat getDaubsNeededForBingo(CardPat cardpatPlayer, CardPat cardpatBingo) {
		CardPat matchedSoFar = cardpatPlayer.getAndWith(cardpatBingo);
		// setComplement changes matchedSoFar in place. That is safe here because getAndWith
		// already returned a fresh copy, so neither argument is altered. The result is the pattern
		// cells the player has not yet daubed. For example, a 5-cell line with 3 daubed leaves 2.
		CardPat matchedCompliment = matchedSoFar.setComplement();
		return matchedCompliment.getAndWith(cardpatBingo);
	}
	
	/**
	 * This method takes a CardPat and an array of CardPats.  It iterates through the array and assembles
	 * all last daubs from each CardPat and returns a new pattern.  It is essentially a convenience method to
	 * save iterating through all possible CardPats.  Otherwise, one would be dealing with a problem of determining
	 * which one had the fewest needed daubs.  This solves that problem by giving back a CardPat with all matching
	 * one-daub-away patterns, making the problem trivial.
	 */
	public static CardPat getLastDaubForBingoFromRgCardPat(CardPat cardpatPlayer, ArrayList<CardPat> rgcardpatBingo) {
		// The result is the union of the missing cell of every pattern that is one daub away. An
		// all-false result means none is.
		CardPat returnPattern = new CardPat("");
		for (int i = 0; i < rgcardpatBingo.size(); i++) {
			if (hasOneRemaining(cardpatPlayer, rgcardpatBingo.get(i))) {
				returnPattern.setOrWith(getDaubsNeededForBingo(cardpatPlayer, rgcardpatBingo.get(i)));
			}
		}
		return returnPattern;
	}
}
