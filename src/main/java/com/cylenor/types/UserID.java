/*
 * Int key for a user, with a public constructor as well as mk, a converter from a typed list to
 * raw ints, and equality that also accepts a matching Integer.
 */
package com.cylenor.types;

import java.util.ArrayList;
import java.util.List;

public class UserID extends DataIntKey
{
    public static final UserID kNoUser = new UserID(0);

    public static UserID mk(final int value)
    {
        return new UserID(value);
    }
    
    public static List<Integer> toIntList(final ListTypeSafe<UserID> list)
    {
        List<Integer> intList = new ArrayList<Integer>();
        // Returns a new list in iteration order; an empty input gives an empty list.
        for (final DataIntValue value : list)
        {
            intList.add(value.v());
        }
        return intList;
    }
    
    //// 
    
    private final int m_Value;
    
    public UserID(final int value)
    {
        m_Value = value;
    }

    @Override
    public int v()
    {
        return m_Value;
    }

    public int asOwnerID()
    {
        return m_Value;
    }
    
    // This toString returns just the number! 
    public String toString() 
    {
        return Integer.toString(m_Value);
    }

    ///
    
    @Override
    public int hashCode()
    {
        // Offset by 31; equal UserIDs share it, matching the class-and-value comparison in equals.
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
        else if (obj instanceof Integer)
        {
            // An Integer with the same value counts as equal, e.g. UserID 5 equals Integer 5,
            // though Integer 5 does not equal the UserID.
            equal = obj.equals(m_Value);
        }
        else if (getClass() != obj.getClass())
        {
            equal = false;
        }
        else
        {
            final UserID other = (UserID) obj;
            if (m_Value != other.m_Value)
            {
                equal = false;
            }
        }
        
        return equal;
    }   
}
