/*
 * Holds one totem's data as public mutable fields, defaulting to empty strings, zeros and false.
 */
package com.cylenor.util;

public class Totem
{
	public String URL = "";
	public String status = "";
	public int ID = 0;
	public int TotemUsedPercentage = 0;
	public int StarRating = 0;
	public int rank = 0;
	public Boolean crackBonusPaid = false;
	public int gemBuyPrice = 0;

}
