package com.cylenor.net.clientserver.bingoAPI;

import java.util.ArrayList;

/// <summary>
/// Evaluates the win and lose conditions for Bingo
/// </summary>
public class CardPatController
{
    private static ArrayList<CardPat> _rgcardpatBingo = new ArrayList<CardPat>(); // Array of Pattern 5x5 Boolean matrices
    
    public static CardPat cardpatLastBingo;
    
    /**
     * An empty list falls back to Standard, including after the server sends an empty list.
     */
    public static ArrayList<CardPat> rgcardpatBingo()
    {
    	if(_rgcardpatBingo.size() == 0)
    	{
    		// Default
    		CardPatController.setBingoToKcardPats(KcardPats.Standard);
    	}

        return _rgcardpatBingo;
    }

    public static void setBingoToKcardPats(KcardPats kcardpats)
    {
    	_rgcardpatBingo = kcardpats.rgCardPat();
    }

    /**
     * Null throws Error. Otherwise, the whole list is replaced with one pattern for each string.
     */
    public static void parseServerCardPatternStrings(ArrayList<String> rgst)    // Reads pattern strings from the server and sets _rgcardpatBingo
    {
        if (rgst == null)
        {
        	throw new Error("CardPatController::parseServerCards received null.");
        }

        // Reset
        _rgcardpatBingo = new ArrayList<CardPat>();

        for (int i = 0; i < rgst.size(); i++)
        {
            _rgcardpatBingo.add(new CardPat(rgst.get(i)));
        }
    }

    public static Boolean fBingo(CardPat cardpatPlayer)
    {
        return fBingoInRGCardPat(cardpatPlayer, rgcardpatBingo());
    }

    /**
     * Bingo means every cell of the pattern is daubed; extra player daubs don't matter. An
     * all-clear pattern matches any card.
     */
    public static Boolean fBingoInCardPat(CardPat cardpatPlayer, CardPat cardpatBingo)
    {
        return cardpatPlayer.getAndWith(cardpatBingo).isEqual(cardpatBingo);
    }

    public static Boolean fBingoInRGCardPat(CardPat cardpatPlayer, ArrayList<CardPat> rgcardpatBingo)
    {
        for (int i = 0; i < rgcardpatBingo.size(); i++)
        {
            if (fBingoInCardPat(cardpatPlayer, rgcardpatBingo.get(i)))
            {
                // Records the first match in list order, even if later patterns also match.
                cardpatLastBingo = rgcardpatBingo.get(i);

                return true;
            }
        }

        return false;
    }

    public static Boolean hasOneRemaining(CardPat cardpatPlayer, CardPat cardpatBingo)
    {
        return getMinimumDaubsNeededForBingo(cardpatPlayer, cardpatBingo) == 1 ? true : false;
    }

    // Returns the number of daubs needed to win bingo for a given CardPat
    public static int getMinimumDaubsNeededForBingo(CardPat cardpatPlayer, CardPat cardpatBingo)
    {
        return getDaubsNeededForBingo(cardpatPlayer, cardpatBingo).getNumDaubs();
    }

    public static int getMinimumDaubsNeededForBingoFromRgCardPat(CardPat cardpatPlayer, ArrayList<CardPat> rgcardpatBingo)
    /* Returns the smallest number of daubs needed for bingo */
    {
        // An empty pattern list returns 24.
        int remainingDaubsFewest = 24; int remainingDaubsCurrent = 24;

        for (int i = 0; i < rgcardpatBingo.size(); i++)
        {
            remainingDaubsCurrent = getMinimumDaubsNeededForBingo(cardpatPlayer, rgcardpatBingo.get(i));

            if (remainingDaubsCurrent < remainingDaubsFewest)
            {
                remainingDaubsFewest = remainingDaubsCurrent;
            }
        }

        return remainingDaubsFewest;
    }

    public static CardPat getDaubsNeededForBingo(CardPat cardpatPlayer, CardPat cardpatBingo)
    {
        /*
            cardpatPlayer = X----X----
            cardpatBingo  = XX---XX---

            cardpatMatchedSoFar        and(cardpatPlayer, cardpatBingo)  = X----X----

            cardpatMatchedCompliment   comp(cardpatMatchedSoFar)         = -XXXX-XXXX

            return cardpatMatchedCompliment and cardpatBingo = -X----X--- (pattern marked in both is the remainder to make bingo)
         */

        CardPat cardpatMatchedSoFar = cardpatPlayer.getAndWith(cardpatBingo);

        // Mutating in place is harmless here because getAndWith already returned a fresh clone, so
        // cardpatPlayer is untouched.
        CardPat cardpatMatchedCompliment = cardpatMatchedSoFar.setComplement();

        // Pattern cells not yet daubed. A row pattern with four of five cells daubed leaves one
        // cell.
        return cardpatMatchedCompliment.getAndWith(cardpatBingo);
    }

    public static CardPat getLastDaubForBingoFromRgCardPat(CardPat cardpatPlayer, ArrayList<CardPat> rgcardpatBingo)
    /*
     * 1. Given the current player CardPat, find all the CardPats that are just one daub away from bingo (hasOneRemaining is helper)
     * 2. Use getDaubsNeededForBingo to all CardPats found in step 1
     * 3. Or contents of the returnPattern CardPat with result from getDaubsNeeded
     *
     * Returns: a CardPat containing all of the possible daubs (if more than one), needed by the current
     * player to get a bingo
     */
    {
        CardPat returnPattern = new CardPat("");

        for (int i = 0; i < rgcardpatBingo.size(); i++)
        {
            if (hasOneRemaining(cardpatPlayer, rgcardpatBingo.get(i)))
            {
                // The union of the last missing cell across all patterns that are one away. Two
                // such patterns missing different cells mark both.
                returnPattern.setOrWith(getDaubsNeededForBingo(cardpatPlayer, rgcardpatBingo.get(i)));
            }
        }

        return returnPattern;
    }
}
