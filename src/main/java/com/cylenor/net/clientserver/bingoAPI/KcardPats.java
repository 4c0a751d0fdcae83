/*
 * Defines named sets of bingo winning patterns as static KcardPats objects, each holding a list of
 * CardPat built from 25-character strings of '0' and '1'. Simple sets come straight from string
 * lists through createFromStrings. Compound sets come from combine, which pairs every pattern of
 * one set with every pattern of another and merges each kept pair with getOrWith. Static fields
 * initialize in textual order, so every string constant and every set passed to combine must be
 * declared above the field that uses it; otherwise it would still be null.
 */
package com.cylenor.net.clientserver.bingoAPI;

import java.util.ArrayList;

public class KcardPats
{
	private static String _EMPTY = "0000000000000000000000000";
	private static String _STARTING_CARD = "0000000000001000000000000";
	
	/**
	 * Read in groups of five characters, _ROW1 sets the whole first group and _COL1 sets the first
	 * character of every group. _SLASH sets positions 4, 8, 12, 16 and 20, stepping by four, and
	 * _BACKSLASH sets 0, 6, 12, 18 and 24, stepping by six.
	 */
	public static String _ROW1 = "1111100000000000000000000";
	private static String _ROW2 = "0000011111000000000000000";
	private static String _ROW3 = "0000000000111110000000000";
	private static String _ROW4 = "0000000000000001111100000";
	private static String _ROW5 = "0000000000000000000011111";
	private static String _COL1 = "1000010000100001000010000";
	private static String _COL2 = "0100001000010000100001000";
	private static String _COL3 = "0010000100001000010000100";
	private static String _COL4 = "0001000010000100001000010";
	private static String _COL5 = "0000100001000010000100001";
	private static String _SLASH = "0000100010001000100010000";
	private static String _BACKSLASH = "1000001000001000001000001";
	/**
	 * Sets positions 0, 4, 20 and 24, the first and last character of the first and last groups.
	 */
	private static String _CORNERS = "1000100000000000000010001";

	private static String _BORDER = "1111110001100011000111111";
	private static String _BLACKOUT = "1111111111111111111111111";
	private static String _ARROW_TOP_LEFT = "1110011000101000001000001";
	private static String _ARROW_TOP_RIGHT = "0011100011001010100010000"; 
	private static String _ARROW_BOTTOM_LEFT = "0000100010101001100011100";
	private static String _ARROW_BOTTOM_RIGHT = "1000001000001010001100111";
	private static String _TEETER_SLASH = "0000100010001000110010100";
	private static String _TEETER_HORIZ = "0000000000111110010000100";
	private static String _TEETER_BACKSLASH = "1000001000001000011000101";
	/**
	 * _NINE_TOP_LEFT reads 11100, 11100, 11100, 00000, 00000 in groups of five, and each later
	 * string moves that three-by-three block by one place.
	 */
	private static String _NINE_TOP_LEFT = "1110011100111000000000000";
	private static String _NINE_TOP_CENTER = "0111001110011100000000000";
	private static String _NINE_TOP_RIGHT = "0011100111001110000000000";
	private static String _NINE_CENTER_LEFT = "0000011100111001110000000";
	private static String _NINE_CENTER = "0000001110011100111000000";
	private static String _NINE_CENTER_RIGHT = "0000000111001110011100000";
	private static String _NINE_BOTTOM_LEFT = "0000000000111001110011100";
	private static String _NINE_BOTTOM_CENTER = "0000000000011100111001110";
	private static String _NINE_BOTTOM_RIGHT = "0000000000001110011100111";
	private static String _CHEVRON_TOP = "1000101010001000000000000";
	private static String _CHEVRON_RIGHT = "0000100010001000001000001";
	private static String _CHEVRON_BOTTOM = "0000000000001000101010001";
	private static String _CHEVRON_LEFT = "1000001000001000100010000";
	private static String _N1 = "0010000000000000000000000";
	private static String _N2 = "0000000100000000000000000";
	private static String _N4 = "0000000000000000010000000";
	private static String _N5 = "0000000000000000000000100";
	/**
	 * Each postage string is a two-by-two block, with _POST_R1C1 reading 11000, 11000. The sixteen
	 * strings cover four starting groups times four starting positions.
	 */
	private static String _POST_R1C1 = "1100011000000000000000000";
	private static String _POST_R2C1 = "0000011000110000000000000";
	private static String _POST_R3C1 = "0000000000110001100000000";
	private static String _POST_R4C1 = "0000000000000001100011000";
	private static String _POST_R1C2 = "0110001100000000000000000";
	private static String _POST_R2C2 = "0000001100011000000000000";
	private static String _POST_R3C2 = "0000000000011000110000000";
	private static String _POST_R4C2 = "0000000000000000110001100";
	private static String _POST_R1C3 = "0011000110000000000000000";
	private static String _POST_R2C3 = "0000000110001100000000000";
	private static String _POST_R3C3 = "0000000000001100011000000";
	private static String _POST_R4C3 = "0000000000000000011000110";
	private static String _POST_R1C4 = "0001100011000000000000000";
	private static String _POST_R2C4 = "0000000011000110000000000";
	private static String _POST_R3C4 = "0000000000000110001100000";
	private static String _POST_R4C4 = "0000000000000000001100011";
	/**
	 * The H strings are three wide and two groups tall (11100, 11100), and the V strings are two
	 * wide and three groups tall (11000, 11000, 11000). That gives 12 of each.
	 */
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
	 * The double-brace form is an anonymous ArrayList subclass whose instance initializer runs the
	 * add calls, so the list is full before createFromStrings receives it. Add order becomes the
	 * order of rgCardPat, here 13 patterns.
	 */
	public static KcardPats Standard = createFromStrings(new ArrayList<String>(){
		{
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
	
	public static KcardPats Border = createFromStrings(new ArrayList<String>(){
	    {
	            add(_BORDER);
	    }
	});
	public static KcardPats Blackout = createFromStrings(new ArrayList<String>(){
	        {
	                add(_BLACKOUT);
	        }
	});
	/**
	 * Leaves out _ROW3 and _COL3, so none of these eight patterns is the middle row or the middle
	 * column.
	 */
	public static KcardPats HardWay = createFromStrings(new ArrayList<String>(){
        {
                add(_ROW1);
                add(_ROW2);
                add(_ROW4);
                add(_ROW5);
                add(_COL1);
                add(_COL2);
                add(_COL4);
                add(_COL5);
        }});
	public static KcardPats CrazyArrows = createFromStrings(new ArrayList<String>(){
        {
                add(_ARROW_TOP_LEFT);
                add(_ARROW_TOP_RIGHT);
                add(_ARROW_BOTTOM_LEFT);
                add(_ARROW_BOTTOM_RIGHT);
        }});
	public static KcardPats Teeter = createFromStrings(new ArrayList<String>(){
        {
                add(_TEETER_SLASH);
                add(_TEETER_HORIZ);
                add(_TEETER_BACKSLASH);
        }});
	public static KcardPats Nines = createFromStrings(new ArrayList<String>(){
        {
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
	public static KcardPats DoubleChevrons = createFromStrings(new ArrayList<String>(){
        {
                add(_CHEVRON_TOP+_CHEVRON_LEFT);
                add(_CHEVRON_TOP+_CHEVRON_RIGHT);
                add(_CHEVRON_BOTTOM+_CHEVRON_LEFT);
                add(_CHEVRON_BOTTOM+_CHEVRON_RIGHT); 
        }});
	public static KcardPats Ns = createFromStrings(new ArrayList<String>(){
        {
                add(_N1);
                add(_N2);
                add(_N4);
                add(_N5);
        }});
	
	/**
	 * Overlaps are allowed, so each of the 4 chevron pairs is merged with each of the 4
	 * single-cell strings: up to 16 patterns, fewer if addCardPat finds duplicates.
	 */
	public static KcardPats DoubleChevronsWithN = combine(DoubleChevrons,Ns,true);
	public static KcardPats DoubleBingoNoCorners = createFromStrings(new ArrayList<String>(){
        {
                add(_COL2+_COL3);
                add(_COL3+_COL4);
                add(_COL2+_COL4);
                add(_ROW2+_ROW3);
                add(_ROW3+_ROW4);
                add(_ROW2+_ROW4);
        }});
	
	public static KcardPats Corners = createFromStrings(new ArrayList<String>(){
        {
                add(_CORNERS);
        }});
	
	/**
	 * Standard already holds _CORNERS, and that pair equals Corners' only entry, so it is skipped.
	 * The other 12 patterns each gain the corners, so the plain corners pattern itself is not in
	 * the result.
	 */
	public static KcardPats RegularAndCorners = combine(Standard,Corners,true);
	
	public static KcardPats Lines= createFromStrings(new ArrayList<String>(){
        {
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
	
	public static KcardPats PostageStamp = createFromStrings(new ArrayList<String>(){
        {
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
	 * With overlaps disallowed, a pair is kept only when overlapsWith returns false. For example,
	 * _ROW1 and _POST_R1C1 both have '1' in the first two positions, while _ROW1 and _POST_R2C1
	 * share no '1'.
	 */
	public static KcardPats StampAndLine = combine(Lines, PostageStamp,false);
	
	/**
	 * Combining a set with itself skips each pattern paired with itself. The (j, i) union is added
	 * only once if isEqual finds it equal to the (i, j) union.
	 */
	public static KcardPats DoublePostage= combine(PostageStamp, PostageStamp,false);
	
	public static KcardPats SixPacks= createFromStrings(new ArrayList<String>(){
        {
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
	 * Overlaps are allowed and no line equals a six-pack, so 13 times 24 pairs give up to 312
	 * patterns before addCardPat drops repeats.
	 */
	public static KcardPats StandardAndSixPacks = combine(Standard, SixPacks,true);
	
	/**
	 * Filled only by the constructor or addCardPat. rgCardPat hands out this same list, so any
	 * change a caller makes shows up in the shared static set.
	 */
	private ArrayList<CardPat> _rgCardPat;
	public ArrayList<CardPat> rgCardPat(){  return _rgCardPat;  }
	/**
	 * The field has no initializer, so it is always null here and a new list is made. A null rgSt
	 * gives an empty set, which combine uses as its starting point. Duplicate strings are all
	 * kept, because this path does not go through addCardPat.
	 */
	public KcardPats (ArrayList<String> rgSt)
	{
		if (_rgCardPat == null)
		 _rgCardPat = new ArrayList<CardPat>();

	    if (rgSt != null)
	    {
	      for (int i = 0; i < rgSt.size(); i++)
	      {
	    	  _rgCardPat.add(new CardPat(rgSt.get(i)));
	      }
	    }
	}
	
	/**
	 * A linear scan using CardPat.isEqual, so each add costs time in proportion to the current
	 * size.
	 */
	private void addCardPat(CardPat p)
	{
		//don't add it if a duplicate already exists
	      for (int i = 0; i < _rgCardPat.size(); i++)
	      {
	        if ( _rgCardPat.get(i).isEqual(p) )
	        {
	        	return;
	        }
	      }
	    _rgCardPat.add(p);
	}
	private static KcardPats createFromStrings(ArrayList<String> rgSt)
	{
	     return new KcardPats(rgSt);
	}
	/**
	 * For each i in the first set and j in the second, the pair is skipped when isEqual is true,
	 * or when overlaps are disallowed and overlapsWith is true. Otherwise addCardPat stores
	 * getOrWith's result. Inputs of sizes m and n give at most m*n patterns. fAllowOverlaps is
	 * unboxed by == true, so passing null would throw a NullPointerException.
	 */
	private static KcardPats combine(KcardPats kcardpats1, KcardPats kcardpats2, Boolean fAllowOverlaps)
	{
	    KcardPats kcardpatsCombined = new KcardPats(null);
	    
	    for (int i = 0; i < kcardpats1.rgCardPat().size(); i++)
	    {
	        for (int j = 0; j < kcardpats2.rgCardPat().size(); j++)
	        {
	            //if exact same card patterns don't allow.
	            if ( kcardpats1.rgCardPat().get(i).isEqual(kcardpats2.rgCardPat().get(j))== true )
	            {
	            	
	            } else { //if they don't overlap or we allow overlaps
	                // The || short-circuits, so overlapsWith is only called when overlaps are
	                // disallowed.
	                if ( fAllowOverlaps == true || kcardpats1.rgCardPat().get(i).overlapsWith(kcardpats2.rgCardPat().get(j)) == false )
	                {
	                    CardPat cardPatCombined = kcardpats1.rgCardPat().get(i).getOrWith( kcardpats2.rgCardPat().get(j) );
	                    kcardpatsCombined.addCardPat(cardPatCombined);
	                }
	            }
	        }
	    }

	    return kcardpatsCombined;
	}
}
