package com.cylenor.types;

/** Base class for data types whose value is an int, and is a key - so no rich behaviour. */
@Deprecated
public abstract class DataIntKey implements DataIntValue
{
    /**
     * Deprecated. Defines no equals or hashCode; subclasses supply their own.
     */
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
}
