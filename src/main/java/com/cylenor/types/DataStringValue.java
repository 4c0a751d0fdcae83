package com.cylenor.types;

/**
 * Type safe interface for a wrapped String. Done in a similar style to Coins etc, but always think if there 
 * is a richer data type that could be built.
 */
public interface DataStringValue
{
    /**
     * Returns the wrapped String; equality is left to each class.
     */
    public String v();
}
