package com.cylenor.net.messages;

/**
 *
 * <br>Description: These are constants assigned to tags specific to slot machine games.
 */
public class TagSlotMachine {
    // jackpot
    public static short JackpotWinnings = Tag.kTagCustomGame1;
    /**
     * These reuse the generic custom game tags, so the same values can mean other things in other
     * games.
     */
    public static short CurrentProgressive = Tag.kTagCustomGame2;

    // tournament
    public static short TournamentCredits = Tag.kTagCustomGame3;
    public static short TournamentScore = Tag.kTagCustomGame4;
}
