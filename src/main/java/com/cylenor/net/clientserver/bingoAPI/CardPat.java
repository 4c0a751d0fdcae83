/*
 * A 5x5 grid of daubed flags that describes either a player's marks or a winning pattern. It is
 * built from a string of '1' and '0' characters, from several such strings ORed together, or by
 * daubing cell by cell. The set operations change this grid and return it. The get versions apply
 * the same operation to a clone and leave this grid unchanged. CardPatController combines them to
 * test for bingo and to count missing daubs.
 */
package com.cylenor.net.clientserver.bingoAPI;

import java.util.ArrayList;

/// <summary>
/// Boolean matrix used to pattern match Bingo Cards
/// </summary>
public class CardPat
{
	public static int MAX_ROWS = 5;
	public static int MAX_COLS = 5;

    /**
     * A pattern string must be exactly 25 characters long or a multiple of 25.
     */
    private int _TOTAL_DAUBS = MAX_ROWS * MAX_COLS;
    /**
     * Row 2, column 2 is the middle cell of a 5x5 grid.
     */
    private int _CENTER_INDEX = 2;
    
    /**
     * Indexed [row][col]. It is null only after dispose or destroy, and after that any method that
     * reads it throws NullPointerException.
     */
    protected ArrayList<ArrayList<Boolean>> _rgrgfDaub = null;
    
    public CardPat(String stPat)
    {
        // The grid is cleared first, so a null, empty or wrongly sized string gives a blank
        // pattern.
        init();
        
        if(stPat == null || stPat == "")
        {
            return;
        }

        if (stPat.length() == _TOTAL_DAUBS)
        {
            for (int iRow=0; iRow < MAX_ROWS; iRow++)
            {
                for (int iCol=0; iCol < MAX_COLS; iCol++)
                {
                    int index = (MAX_ROWS * iRow) + iCol; // Since Row Major, the index increases by 5 for each iRow
                    
                    // Only '1' daubs a cell; any other character leaves it clear. For example, row
                    // 2, column 3 reads character 13.
                    _rgrgfDaub.get(iRow).set(iCol, (stPat.charAt(index) == '1'));
                }
            }
        }
        else if ((stPat.length() % _TOTAL_DAUBS) == 0)
        {
            // Several patterns in one string: OR them together
            for (int i = 0; i < Math.floor(stPat.length() / _TOTAL_DAUBS); i++)
            {
                // A 50-character string splits into characters 0-24 and 25-49. Each part is parsed
                // as its own pattern and ORed into this one.
                CardPat newCardPat = new CardPat(stPat.substring(_TOTAL_DAUBS * i, _TOTAL_DAUBS * (i + 1)));
                this.setOrWith(newCardPat);
            }
        }
    }

    public ArrayList<ArrayList<Boolean>> rgrgfDaub()
    {
        return _rgrgfDaub;
    }

    public void dispose()
    {
        _rgrgfDaub = null;
    }

    /**
     * Starts from a blank pattern and copies every cell, so later changes to one grid leave the
     * other unchanged.
     */
    public CardPat clone()
    {
        CardPat cardPatReturn = new CardPat("");
        cardPatReturn.copyFrom(this);
        return cardPatReturn;
    }

    public void copyFrom(CardPat p)
    {
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
            	_rgrgfDaub.get(iRow).set(iCol, p.rgrgfDaub().get(iRow).get(iCol));
            }
        }
    }

    public void clear()
    {
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
            	_rgrgfDaub.get(iRow).set(iCol, false);
            }
        }
    }
    
    public void markFreeDaub()
    {
    	// Sets only the centre cell and leaves the rest untouched.
    	daubCoord(_CENTER_INDEX, _CENTER_INDEX, true);
    }
    
    public void daubCoord(int iRow, int iCol, Boolean fDaubed)
    {
    	_rgrgfDaub.get(iRow).set(iCol, fDaubed);
    }

    // Returns true if any slot is daubed in both this CardPat and the passed CardPat
    public Boolean overlapsWith(CardPat p)
    {
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol=0; iCol < MAX_COLS; iCol++)
            {
                if (_rgrgfDaub.get(iRow).get(iCol) && p.rgrgfDaub().get(iRow).get(iCol))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void show()
    {
    	System.out.println(" B I N G O");
    	
    	for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
                if (_rgrgfDaub.get(iRow).get(iCol))
                {
                   System.out.print(" XX");
                }
                else
                {
                	System.out.print(" OO");
                }
            }
            
            System.out.println("");
        }
    }

    public Boolean isEqual(CardPat p)
    {
        // Returns false if this grid was disposed or p is null.
        if ((_rgrgfDaub == null) || (p == null))
        {
            return false;
        }

        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
                if (_rgrgfDaub.get(iRow).get(iCol) != p.rgrgfDaub().get(iRow).get(iCol))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Changes this pattern and returns it so calls can be chained; use getOrWith to keep this one
     * unchanged.
     */
    public CardPat setOrWith(CardPat p)
    {
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
                _rgrgfDaub.get(iRow).set(iCol, (_rgrgfDaub.get(iRow).get(iCol) || p.rgrgfDaub().get(iRow).get(iCol)));
            }
        }
        
        return this;
    }

    public CardPat setAndWith(CardPat p)
    {
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
                _rgrgfDaub.get(iRow).set(iCol, _rgrgfDaub.get(iRow).get(iCol) && p.rgrgfDaub().get(iRow).get(iCol));
            }
        }
        
        return this;
    }

    /**
     * Flips every cell in place, so a pattern with 3 daubs becomes one with 22.
     */
    public CardPat setComplement()
    {
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
                _rgrgfDaub.get(iRow).set(iCol, !_rgrgfDaub.get(iRow).get(iCol));
            }
        }
        
        return this;
    }

    /**
     * Works on a clone, so this pattern is left unchanged.
     */
    public CardPat getOrWith(CardPat p)
    {
        return this.clone().setOrWith(p);
    }

    public CardPat getAndWith(CardPat p)
    {
        return this.clone().setAndWith(p);
    }

    public CardPat getComplement()
    {
        return this.clone().setComplement();
    }

    /**
     * Counts daubed cells, from 0 to 25. CardPatController uses it to count the daubs still
     * missing.
     */
    public int getNumDaubs()
    {
        int count = 0;
        
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
                if (_rgrgfDaub.get(iRow).get(iCol))
                {
                    count++;
                }
            }
        }
        
        return count;
    }

    public void destroy()
    {
        _rgrgfDaub = null;
    }

    /**
     * Builds MAX_ROWS lists of MAX_COLS false values; every other method expects this full shape.
     */
    private void init()
    {
        _rgrgfDaub = new ArrayList<ArrayList<Boolean>>();
        
        for (int iRow = 0; iRow < MAX_ROWS; iRow++)
        {
            _rgrgfDaub.add(new ArrayList<Boolean>());
            for (int iCol = 0; iCol < MAX_COLS; iCol++)
            {
            	_rgrgfDaub.get(iRow).add(false);
            }
        }
    }
}
