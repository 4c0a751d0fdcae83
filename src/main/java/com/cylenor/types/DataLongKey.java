package com.cylenor.types;

/** Base class for data types whose value is a long, and is a key - so no rich behaviour. */
public abstract class DataLongKey implements DataLongValue 
{
    /**
     * Unlike DataLongAmount, defines no equals or hashCode; subclasses supply them.
     */
    public boolean isZero()
    {
        return (v() == 0);
    }

    public boolean isNonZero()
    {
        return (v() != 0);
    }
}
