/*
 * Int wrapper for an item rank, compared by class and value, with kNoRank holding zero; it has no
 * ordering or zero checks of its own.
 */
package com.cylenor.types;

public class ItemRank implements DataIntValue
{
    public final static ItemRank kNoRank = new ItemRank(0);

    public static ItemRank mk(final int id)
    {
        // Always builds a new instance, so use equals rather than == against kNoRank.
        return new ItemRank(id);
    }

    ////
    
    private final int m_Value;

    private ItemRank(final int value)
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
    
    ////
    
    @Override
    public boolean equals(final Object o) 
    {
        boolean equal = true;
        
        if (this == o)
        {
            equal = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            equal = false;
        }
        else
        {
            final ItemRank itemRank = (ItemRank) o;
            if (m_Value != itemRank.m_Value)
            {
                equal = false;
            }
        }
        
        return equal;
    }
    
    @Override
    public int hashCode()
    { 
        // Hashing the raw value keeps equal ranks in the same bucket, matching equals.
        return m_Value;
    }   
}
