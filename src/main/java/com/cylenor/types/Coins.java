/*
 * Immutable int amount of coins with value-returning arithmetic, ordering and conversion to the
 * long-backed LargeCoins; equality and hashing come from DataIntAmount.
 */
package com.cylenor.types;

public class Coins extends DataIntAmount implements Comparable<Coins> 
{
    public static final Coins kZero = new Coins(0);

    public static Coins mk(final int value)
    {
        // Zero always returns the shared kZero instance and other values get a new object, so
        // compare with equals, not ==.
        return (value == 0) ? kZero : new Coins(value);
    }

    public static Coins mk(final double value)
    {
        if (value > Integer.MAX_VALUE)
        {
            throw new IllegalArgumentException("Value is too big to store in Coins - use LargeCoins " + value);
        }

        // Rounds to nearest, e.g. 12.5 becomes 13 and 12.4 becomes 12, after the check above
        // rejects values above Integer.MAX_VALUE.
        int intValue = (int) Math.round(value);
        return mk(intValue);
    }

    public LargeCoins asLargeCoins()
    {
        return LargeCoins.mk(m_Value);
    }

    ////
    
    private final int m_Value;

    protected Coins(final int value)
    {
        m_Value = value;
    }

    
    public Coins add(final Coins c)
    {
        return add(c.v());
    }

    /**
     * Returns a new value and leaves this one unchanged; e.g. Coins 10 sub 10 gives kZero.
     */
    public Coins add(final int value)
    {
        return Coins.mk(m_Value + value);
    }

    public Coins subtract(final Coins c)
    {
        return sub(c.v());
    }

    public Coins sub(final int value)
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
        return "Coins[" + m_Value + "]";
    }

    // This toString returns just the number! 
    @Override
    public String toString() 
    {
        return Integer.toString(m_Value);
    }

    @Override
    public int compareTo(final Coins that)
    {
        return (m_Value < that.m_Value ? -1 : (m_Value == that.m_Value ? 0 : 1));
    }
}
