package com.cylenor.types;

/**
 * Type safe interface for a wrapped long.  Done in the style of an interface to give maximum flexibility
 * in case we need to add other classes that also use a Long, but are either not amounts or not keys.
 */
public interface DataLongValue
{
    /**
     * Returns the wrapped long; equality is left to each class.
     */
    public long v();
}
