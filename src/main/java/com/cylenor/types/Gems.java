/*
 * Immutable int amount of gems that, unlike Coins, refuses negative values unless a caller opts
 * in, so arithmetic that drops below zero throws.
 */
package com.cylenor.types;

public class Gems extends DataIntAmount implements Comparable<Gems> 
{
    public static final Gems kZero = new Gems(0);

    public static Gems mk(final int value)
    {
    	return mk(value, false);
    }
    
    public static Gems mk(final int value, boolean negativeOK)
    {
        // Zero maps to kZero before the sign check, so mk(0, false) is valid; e.g. mk(-5) throws
        // but mk(-5, true) returns a Gems of -5.
        if (value ==0)
        {
        	return kZero; 
        }
        else
        {
        	if (!negativeOK && value < 0)
        		throw new IllegalArgumentException("Gems must be positive " + value);
        	return new Gems(value); 
        }        			
    }
    
    ////
    
    private final int m_Value;

    private Gems(final int value)
    {
        m_Value = value;
    }

    
    public Gems add(final Gems c)
    {
        return add(c.v());
    }

    public Gems add(final int value)
    {
        // Goes through mk(int), which forbids negatives, so Gems 3 sub 5 throws
        // IllegalArgumentException even when this instance was built negative.
        return Gems.mk(m_Value + value);
    }

    public Gems subtract(final Gems c)
    {
        return sub(c.v());
    }
    
    public Gems getPercentage(final int percentage) {        
        // Integer arithmetic multiplies before dividing and truncates toward zero; e.g. 250 gems
        // at 15 percent gives 3750/100 = 37.
        int ret = m_Value * percentage/100;
        return Gems.mk(ret);
    }

    public Gems sub(final int value)
    {
        return add(-value); 
    }

    @Override
    public int v()
    {
        return m_Value;
    }

    public String logString()
    {
        return "Gems[" + m_Value + "]";
    }

    // This toString returns just the number! 
    @Override
    public String toString() 
    {
        return Integer.toString(m_Value);
    }

    @Override
    public int compareTo(final Gems that)
    {
        return (m_Value < that.m_Value ? -1 : (m_Value == that.m_Value ? 0 : 1));
    }
}
