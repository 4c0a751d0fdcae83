package com.cylenor.types;

/**
 * Base class for data types whose value is both an amount and a long, so has a notion of
 * zero, or greater than zero. 
 */
public abstract class DataLongAmount implements DataLongValue 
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
     * Classes must match exactly, as in DataIntAmount; only the long value is compared.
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
            final DataLongAmount that = (DataLongAmount) o;
            if (v() != that.v())
            {
                equal = false;
            }
        }
        
        return equal;
    }
    
    /**
     * Folds the high and low 32 bits, like Long.hashCode. The class is not mixed in.
     */
    @Override
    public int hashCode()
    {
        final long value = v();
        return (int)(value ^ ( value >>> 32 ));
    }
}
