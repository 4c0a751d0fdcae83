package com.cylenor.types;

/**
 * Type safe interface for a wrapped int. Done in a similar style to Coins etc, but always think if there 
 * is a richer data type that could be built.
 */
public interface DataIntValue
{
    /**
     * Returns the wrapped int; equality is left to each class.
     */
    public int v();
}
