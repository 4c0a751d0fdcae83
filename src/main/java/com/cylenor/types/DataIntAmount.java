package com.cylenor.types;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Base class for data types whose value is both an integer, and an amount, so has a notion of
 * zero, or greater than zero. 
 */
public abstract class DataIntAmount implements DataIntValue
{
    public boolean isZero()
    {
        return (v() == 0);
    }

    public boolean isNonZero()
    {
        return (v() != 0);
    }

    public boolean isPositive()
    {
        return (v() > 0);
    }
    
    /**
     * For example, 1234567 under Locale.US formats as "1,234,567".
     */
    public String toLocalFormatedString(final Locale locale)
    {
        NumberFormat nF = DecimalFormat.getInstance(locale);
        return nF.format(v());
    }
    
    /**
     * Classes must match exactly, so a Coins of 5 never equals a Gems of 5, even though both share
     * this base.
     */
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
            final DataIntAmount coins = (DataIntAmount) o;
            if (v() != coins.v())
            {
                equal = false;
            }
        }
        
        return equal;
    }
    
    @Override
    public int hashCode()
    {
        // Based on the class and value, to stay consistent with equals()
        int result =  getClass().hashCode();
        result = 31 * result + v();
        return result;
    }
}
