/*
 * Builds named sets of bingo winning patterns from fixed 25-character strings of 0 and 1, each set
 * holding a list of CardPat objects. Simple sets wrap their strings one-to-one through the
 * constructor. Combined sets come from combine, which pairs every pattern of one set with every
 * pattern of another and keeps the merged results without repeats. The public static sets are
 * built in the order they appear, so every set passed to combine must be declared above the set
 * that uses it.
 */
package com.cylenor.net.clientserver.bingo;

import java.util.ArrayList;

public class KcardPats
{
	private static String _EMPTY         = "0000000000000000000000000";
	private static String _STARTING_CARD = "0000000000001000000000000";
	
	/**
	 * Unlike the other pattern strings this one is public, so code outside the class can read and
	 * reassign it. Any reassignment only matters if it happens before the static sets below are
	 * built.
	 */
	public  static String _ROW1    = "1111100000000000000000000";
	private static String _ROW2    = "0000011111000000000000000";
	private static String _ROW3    = "0000000000111110000000000";
	private static String _ROW4    = "0000000000000001111100000";
	private static String _ROW5    = "0000000000000000000011111";
	
	private static String _COL1 = "1000010000100001000010000";
	private static String _COL2 = "0100001000010000100001000";
	private static String _COL3 = "0010000100001000010000100";
	private static String _COL4 = "0001000010000100001000010";
	private static String _COL5 = "0000100001000010000100001";
	
	private static String _SLASH     = "0000100010001000100010000";
	private static String _BACKSLASH = "1000001000001000001000001";
	private static String _CORNERS   = "1000100000000000000010001";
	
	private static String _BORDER   = "1111110001100011000111111";
	private static String _BLACKOUT = "1111111111111111111111111";
	
	private static String _ARROW_TOP_LEFT     = "1110011000101000001000001";
	private static String _ARROW_TOP_RIGHT    = "0011100011001010100010000";
	private static String _ARROW_BOTTOM_LEFT  = "0000100010101001100011100";
	private static String _ARROW_BOTTOM_RIGHT = "1000001000001010001100111";
	
	private static String _TEETER_SLASH     = "0000100010001000110010100";
	private static String _TEETER_HORIZ     = "0000000000111110010000100";
	private static String _TEETER_BACKSLASH = "1000001000001000011000101";
	
	private static String _NINE_TOP_LEFT      = "1110011100111000000000000";
	private static String _NINE_TOP_CENTER    = "0111001110011100000000000";
	private static String _NINE_TOP_RIGHT     = "0011100111001110000000000";
	private static String _NINE_CENTER_LEFT   = "0000011100111001110000000";
	private static String _NINE_CENTER        = "0000001110011100111000000";
	private static String _NINE_CENTER_RIGHT  = "0000000111001110011100000";
	private static String _NINE_BOTTOM_LEFT   = "0000000000111001110011100";
	private static String _NINE_BOTTOM_CENTER = "0000000000011100111001110";
	private static String _NINE_BOTTOM_RIGHT  = "0000000000001110011100111";
	
	private static String _CHEVRON_TOP    = "1000101010001000000000000";
	private static String _CHEVRON_RIGHT  = "0000100010001000001000001";
	private static String _CHEVRON_BOTTOM = "0000000000001000101010001";
	private static String _CHEVRON_LEFT   = "1000001000001000100010000";
	
	private static String _N1             = "0010000000000000000000000";
	private static String _N2             = "0000000100000000000000000";
	private static String _N4             = "0000000000000000010000000";
	private static String _N5             = "0000000000000000000000100";
	 
	private static String _POST_R1C1      = "1100011000000000000000000";
	private static String _POST_R2C1      = "0000011000110000000000000";
	private static String _POST_R3C1      = "0000000000110001100000000";
	private static String _POST_R4C1      = "0000000000000001100011000";
	
	private static String _POST_R1C2      = "0110001100000000000000000";
	private static String _POST_R2C2      = "0000001100011000000000000";
	private static String _POST_R3C2      = "0000000000011000110000000";
	private static String _POST_R4C2      = "0000000000000000110001100";
	
	private static String _POST_R1C3      = "0011000110000000000000000";
	private static String _POST_R2C3      = "0000000110001100000000000";
	private static String _POST_R3C3      = "0000000000001100011000000";
	private static String _POST_R4C3      = "0000000000000000011000110";
	
	private static String _POST_R1C4      = "0001100011000000000000000";
	private static String _POST_R2C4      = "0000000011000110000000000";
	private static String _POST_R3C4      = "0000000000000110001100000";
	private static String _POST_R4C4      = "0000000000000000001100011";
	
	private static String _SIXPACK_H_R1C1 = "1110011100000000000000000";
	private static String _SIXPACK_H_R1C2 = "0111001110000000000000000";
	private static String _SIXPACK_H_R1C3 = "0011100111000000000000000";
	
	private static String _SIXPACK_H_R2C1 = "0000011100111000000000000";
	private static String _SIXPACK_H_R2C2 = "0000001110011100000000000";
	private static String _SIXPACK_H_R2C3 = "0000000111001110000000000";
	
	private static String _SIXPACK_H_R3C1 = "0000000000111001110000000";
	private static String _SIXPACK_H_R3C2 = "0000000000011100111000000";
	private static String _SIXPACK_H_R3C3 = "0000000000001110011100000";

	private static String _SIXPACK_H_R4C1 = "0000000000000001110011100";
	private static String _SIXPACK_H_R4C2 = "0000000000000000111001110";
	private static String _SIXPACK_H_R4C3 = "0000000000000000011100111";

	private static String _SIXPACK_V_R1C1 = "1100011000110000000000000";
	private static String _SIXPACK_V_R1C2 = "0110001100011000000000000";
	private static String _SIXPACK_V_R1C3 = "0011000110001100000000000";
	private static String _SIXPACK_V_R1C4 = "0001100011000110000000000";

	private static String _SIXPACK_V_R2C1 = "0000011000110001100000000";
	private static String _SIXPACK_V_R2C2 = "0000001100011000110000000";
	private static String _SIXPACK_V_R2C3 = "0000000110001100011000000";
	private static String _SIXPACK_V_R2C4 = "0000000011000110001100000";

	private static String _SIXPACK_V_R3C1 = "0000000000110001100011000";
	private static String _SIXPACK_V_R3C2 = "0000000000011000110001100";
	private static String _SIXPACK_V_R3C3 = "0000000000001100011000110";
	private static String _SIXPACK_V_R3C4 = "0000000000000110001100011";

	/**
	 * Standard holds 13 entries: the five rows, the five columns, the two diagonals and the
	 * corners. The double-brace form builds an anonymous ArrayList subclass whose initializer adds
	 * the strings in the order listed.
	 */
	public static KcardPats Standard = createFromPatStrings(
		new ArrayList<String>() {{
			add(_ROW1);
			add(_ROW2);
			add(_ROW3);
			add(_ROW4);
			add(_ROW5);
			add(_COL1);
			add(_COL2);
			add(_COL3);
			add(_COL4);
			add(_COL5);
			add(_SLASH);
			add(_BACKSLASH);
			add(_CORNERS);
		}});
		
	public static KcardPats Border = createFromPatStrings(
		new ArrayList<String>() {{
			add(_BORDER);
		}});
		
	public static KcardPats Blackout = createFromPatStrings(
		new ArrayList<String>() {{
			add(_BLACKOUT);
		}});
		
	/**
	 * HardWay is the row and column strings of Standard without _ROW3 and _COL3, which leaves
	 * eight entries.
	 */
	public static KcardPats HardWay = createFromPatStrings(
		new ArrayList<String>() {{
			add(_ROW1);
			add(_ROW2);
			add(_ROW4);
			add(_ROW5);
			add(_COL1);
			add(_COL2);
			add(_COL4);
			add(_COL5);
		}});
		
	public static KcardPats CrazyArrows = createFromPatStrings(
		new ArrayList<String>() {{
			add(_ARROW_TOP_LEFT);
			add(_ARROW_TOP_RIGHT);
			add(_ARROW_BOTTOM_LEFT);
			add(_ARROW_BOTTOM_RIGHT);
		}});
		
	public static KcardPats Teeter = createFromPatStrings(
		new ArrayList<String>() {{
			add(_TEETER_SLASH);
			add(_TEETER_HORIZ);
			add(_TEETER_BACKSLASH);
		}});
		
	public static KcardPats Nines = createFromPatStrings(
		new ArrayList<String>() {{
			add(_NINE_TOP_LEFT);
			add(_NINE_TOP_CENTER);
			add(_NINE_TOP_RIGHT);
			add(_NINE_CENTER_LEFT);
			add(_NINE_CENTER);
			add(_NINE_CENTER_RIGHT);
			add(_NINE_BOTTOM_LEFT);
			add(_NINE_BOTTOM_CENTER);
			add(_NINE_BOTTOM_RIGHT);
		}});
		
	/**
	 * Each entry joins two pattern strings end to end, so the strings passed to CardPat here are
	 * 50 characters long rather than 25.
	 */
	public static KcardPats DoubleChevrons = createFromPatStrings(
		new ArrayList<String>() {{
			add(_CHEVRON_TOP + _CHEVRON_LEFT);
			add(_CHEVRON_TOP + _CHEVRON_RIGHT);
			add(_CHEVRON_BOTTOM + _CHEVRON_LEFT);
			add(_CHEVRON_BOTTOM + _CHEVRON_RIGHT);
		}});
		
	public static KcardPats Ns = createFromPatStrings(
		new ArrayList<String>() {{
			add(_N1);
			add(_N2);
			add(_N4);
			add(_N5);
		}});
		
	/**
	 * DoubleChevrons and Ns must already be built at this point, because static fields are set in
	 * the order they are written. If either declaration moved below this line, combine would
	 * receive null and throw a NullPointerException. With 4 patterns on each side, at most 16
	 * merged patterns can result.
	 */
	public static KcardPats DoubleChevronsWithN = combine(DoubleChevrons, Ns, true);
	
	/**
	 * Each entry joins two column strings or two row strings end to end, giving six 50-character
	 * entries.
	 */
	public static KcardPats DoubleBingoNoCorners = createFromPatStrings(
		new ArrayList<String>() {{
			add(_COL2 + _COL3);
			add(_COL3 + _COL4);
			add(_COL2 + _COL4);
			add(_ROW2 + _ROW3);
			add(_ROW3 + _ROW4);
			add(_ROW2 + _ROW4);
		}});
		
	public static KcardPats Corners = createFromPatStrings(
		new ArrayList<String>() {{ add(_CORNERS); }});
	/**
	 * Standard already contains _CORNERS, so pairing that entry with the single Corners entry is
	 * skipped whenever isEqual reports the two as equal. Each of the other 12 Standard entries is
	 * merged with the corners.
	 */
	public static KcardPats RegularAndCorners = combine(Standard, Corners, true);
	
	public static KcardPats Lines = createFromPatStrings(
		new ArrayList<String>() {{
			add(_ROW1);
			add(_ROW2);
			add(_ROW3);
			add(_ROW4);
			add(_ROW5);
			add(_COL1);
			add(_COL2);
			add(_COL3);
			add(_COL4);
			add(_COL5);
		}});
		
	public static KcardPats PostageStamp = createFromPatStrings(
		new ArrayList<String>() {{
			add(_POST_R1C1);
			add(_POST_R1C2);
			add(_POST_R1C3);
			add(_POST_R1C4);
			add(_POST_R2C1);
			add(_POST_R2C2);
			add(_POST_R2C3);
			add(_POST_R2C4);
			add(_POST_R3C1);
			add(_POST_R3C2);
			add(_POST_R3C3);
			add(_POST_R3C4);
			add(_POST_R4C1);
			add(_POST_R4C2);
			add(_POST_R4C3);
			add(_POST_R4C4);
		}});
		
	/**
	 * Overlaps are disallowed, so a line is paired with a stamp only when overlapsWith reports no
	 * shared cells. That means at most 10 × 16 = 160 candidate pairs, minus any that are filtered
	 * out.
	 */
	public static KcardPats StampAndLine = combine(Lines, PostageStamp, false);
	/**
	 * Combining PostageStamp with itself tries both (a, b) and (b, a) for every pair. A pair of
	 * the same stamp is dropped by the isEqual test, and a merged result is dropped by addCardPat
	 * only if isEqual matches it to a pattern already stored.
	 */
	public static KcardPats DoublePostage = combine(PostageStamp, PostageStamp, false);
	
	/**
	 * SixPacks holds 24 entries: 12 horizontal blocks listed first, then 12 vertical ones.
	 */
	public static KcardPats SixPacks = createFromPatStrings(
		new ArrayList<String>() {{
			add(_SIXPACK_H_R1C1);
			add(_SIXPACK_H_R1C2);
			add(_SIXPACK_H_R1C3);
			add(_SIXPACK_H_R2C1);
			add(_SIXPACK_H_R2C2);
			add(_SIXPACK_H_R2C3);
			add(_SIXPACK_H_R3C1);
			add(_SIXPACK_H_R3C2);
			add(_SIXPACK_H_R3C3);
			add(_SIXPACK_H_R4C1);
			add(_SIXPACK_H_R4C2);
			add(_SIXPACK_H_R4C3);
			add(_SIXPACK_V_R1C1);
			add(_SIXPACK_V_R1C2);
			add(_SIXPACK_V_R1C3);
			add(_SIXPACK_V_R1C4);
			add(_SIXPACK_V_R2C1);
			add(_SIXPACK_V_R2C2);
			add(_SIXPACK_V_R2C3);
			add(_SIXPACK_V_R2C4);
			add(_SIXPACK_V_R3C1);
			add(_SIXPACK_V_R3C2);
			add(_SIXPACK_V_R3C3);
			add(_SIXPACK_V_R3C4);
		}});
		
	/**
	 * With overlaps allowed, up to 13 × 24 = 312 pairs are merged. Each merged result then goes
	 * through the linear duplicate scan in addCardPat.
	 */
	public static KcardPats StandardAndSixPacks = combine(Standard, SixPacks, true);

	/**
	 * This list is shared by every reader of a set, and the static sets themselves are shared
	 * across the program.
	 */
	private ArrayList<CardPat> _rgCardPat;
	/**
	 * Returns the field itself rather than a copy. Adding or removing items through it changes the
	 * set for every other user of that static instance.
	 */
	public ArrayList<CardPat> rgCardPat()
	{
		return _rgCardPat;
	}
	
	/**
	 * Wraps each string in its own CardPat, in list order, without checking for duplicates. A null
	 * list yields an empty set, which is how combine gets a fresh container to fill.
	 */
	public KcardPats(ArrayList<String> rgSt) {
		// On a new instance this field is still null, so each object gets its own list.
		if (_rgCardPat == null) {
			_rgCardPat = new ArrayList<CardPat>();
		}

		if (rgSt != null) {
			for (int i = 0; i < rgSt.size(); i++) {
				_rgCardPat.add(new CardPat(rgSt.get(i)));
			}
		}
	}

	/**
	 * Keeps the list free of patterns that isEqual reports as equal. The scan is linear, so
	 * filling a set of n patterns this way costs on the order of n² comparisons.
	 */
	private void addCardPat(CardPat p) {
		for (int i = 0; i < _rgCardPat.size(); i++) {
			if (_rgCardPat.get(i).isEqual(p))
				return;
		}
		
		// Add it only if it is not already in our list.
		_rgCardPat.add(p);
	}

	/**
	 * Used by every simple static set. Because it calls the constructor directly, the set contains
	 * exactly one CardPat per input string, including any repeated strings.
	 */
	private static KcardPats createFromPatStrings(ArrayList<String> rgSt) {
		return new KcardPats(rgSt);
	}
	
	// Generate a product set of the patterns from two KcardPats.
	private static KcardPats combine(KcardPats kcardpats1, KcardPats kcardpats2, Boolean fAllowOverlaps) {
		// Create an empty KCardPats to fill and return.
		KcardPats kcardpatsCombined = new KcardPats(null);
		// The outer loop walks the first set and the inner loop walks the second, so pairs are
		// tried in row-major order. Because addCardPat keeps the first copy it sees, the order of
		// the result follows this walk.
		for (int i = 0; i < kcardpats1.rgCardPat().size(); i++) {
			for (int j = 0; j < kcardpats2.rgCardPat().size(); j++) {
				// Add the patterns from the input KCardPats's into the combined KCardPats.
				// Only combine pairings that do not include the same pattern,
				// and if overlaps aren't allowed, ensure there is no overlap.
				if (!kcardpats1.rgCardPat().get(i).isEqual(kcardpats2.rgCardPat().get(j))
					&& (fAllowOverlaps || !kcardpats1.rgCardPat().get(i).overlapsWith(kcardpats2.rgCardPat().get(j))))
				{
					// The merge is done by getOrWith on the pattern from the first set, with the
					// pattern from the second set as its argument. Only this merged pattern is
					// stored; the two inputs are not added on their own.
					CardPat cardPatCombined = kcardpats1.rgCardPat().get(i).getOrWith(kcardpats2.rgCardPat().get(j));
					kcardpatsCombined.addCardPat(cardPatCombined);
				}
			}
		}

		// The result can be empty, for example when every pair is filtered out or when either
		// input set has no patterns.
		return kcardpatsCombined;
	}

}
