/*
 * Long-backed counterpart of Coins for amounts that can exceed an int. It offers named constants,
 * scaled factories, value-returning arithmetic that also accepts Coins, and a capped conversion
 * back to Coins.
 */
package com.cylenor.types;

public class LargeCoins extends DataLongAmount implements Comparable<LargeCoins>
{
    public static final LargeCoins kOneThousand = new LargeCoins(1000L);
    public static final LargeCoins kTenThousand = new LargeCoins(10000L);
    public static final LargeCoins kOneHundredThousand = new LargeCoins(100000L);
    public static final LargeCoins kOneMillion = new LargeCoins(1000000L);
    public static final LargeCoins kMaxCoins = new LargeCoins(Long.MAX_VALUE);
    public static final LargeCoins kZero = new LargeCoins(0L);

    public static LargeCoins thousands(final int n)
    {
        // The long literal makes the multiplication happen in long, so thousands(3000000) gives
        // 3,000,000,000 instead of overflowing int.
        return new LargeCoins(n * 1000L);
    }

    public static LargeCoins millions(final int n)
    {
        return new LargeCoins(n * 1000L * 1000L);
    }

    public static LargeCoins billions(final int n)
    {
        return new LargeCoins(n * 1000L * 1000L * 1000L);
    }

    public static int getCappedInt(final long original)
    {
        // Clamps into int range, e.g. 3,000,000,000 gives 2,147,483,647 and -3,000,000,000 gives
        // -2,147,483,648; in-range values pass through unchanged.
        return (int) (original >= 0 ? Math.min(Integer.MAX_VALUE, original) : Math.max(Integer.MIN_VALUE, original));
    }

    public static LargeCoins mk(final long value)
    {
        // Only zero reuses a shared instance; the other constants are not returned here, so
        // compare with equals.
        return (value == 0) ? kZero : new LargeCoins(value);
    }

    public static LargeCoins mk(final Long value)
    {
        // Null passes through as null rather than becoming zero.
        return value == null ? null :  mk(value.longValue());
    }

    @Deprecated
    public Coins asCoins()
    {
        // Values beyond int range are clamped rather than rejected, so huge balances become
        // Integer.MAX_VALUE coins.
        int value = getCappedInt(m_Value);
        return Coins.mk(value);
    }

    ////
    
    private final long m_Value;

    protected LargeCoins(final long value)
    {
        m_Value = value;
    }

    public LargeCoins add(final LargeCoins c)
    {
        return add(c.v());
    }

    public LargeCoins add(final Coins c)
    {
        return add(c.v());
    }

    public LargeCoins add(final long value)
    {
        return LargeCoins.mk(m_Value + value);
    }

    public LargeCoins subtract(final LargeCoins c)
    {
        return sub(c.v());
    }

    public LargeCoins sub(final long value)
    {
        return add(-value); 
    }

    @Override
    public long v()
    {
        return m_Value;
    }
    
    public String logString()
    {
        return "LargeCoins[" + m_Value + "]";
    }

    // This toString returns just the number! 
    @Override
    public String toString() 
    {
        return Long.toString(m_Value);
    }

    @Override
    public int compareTo(final LargeCoins that)
    {
        return (m_Value < that.m_Value ? -1 : (m_Value == that.m_Value ? 0 : 1));
    }
}
