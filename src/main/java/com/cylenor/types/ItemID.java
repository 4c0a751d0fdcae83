/*
 * Int key for an item, compared by value and ordered by the number, with a helper to wrap lists of
 * raw ints; kNoItem is the zero item.
 */
package com.cylenor.types;

import java.util.ArrayList;
import java.util.List;

public class ItemID extends DataIntKey implements Comparable<ItemID>
{
    public final static ItemID kNoItem = new ItemID(0);

    public static ItemID mk(final int id)
    {
        // Always allocates, even for 0, so mk(0) equals kNoItem but is not the same object.
        return new ItemID(id);
    }

    ////
    
    private final int m_Value;

    private ItemID(final int value)
    {
        m_Value = value;
    }


    @Override
    public int v()
    {
        return m_Value;
    }

    // This toString returns just the number! 
    public String toString() 
    {
        return Integer.toString(m_Value);
    }
    
    public static List<ItemID> fromIntList(List<Integer> ints){
        List<ItemID> items = new ArrayList<ItemID>();
        // Each Integer is unboxed, so a null element in the input throws NullPointerException; the
        // result is a new ArrayList in input order.
        for (int itemID : ints){
            items.add(new ItemID(itemID));
        }
        return items;
    }
    
    ////
    
    @Override
    public int hashCode()
    {
        // Offset by 31 yet still consistent with equals, which compares only the class and the int
        // value.
        return m_Value + 31;
    }

    @Override
    public boolean equals(final Object obj)
    {
        boolean equal = true;
        
        if (this == obj)
        {
            equal = true;
        }
        else if (obj == null)
        {
            equal = false;
        }
        else if (getClass() != obj.getClass())
        {
            equal = false;
        }
        else
        {
            final ItemID other = (ItemID) obj;
            if (m_Value != other.m_Value)
            {
                equal = false;
            }
        } 
        return equal;
    }
    
    @Override 
    public int compareTo(final ItemID o)
    {
        return Integer.compare(v(), o.v());
    }
}
