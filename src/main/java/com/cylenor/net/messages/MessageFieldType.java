package com.cylenor.net.messages;

public class MessageFieldType {
	public static final int kByte = 1; 
	public static final int kShort = 2;
	public static final int kInt = 3;
	public static final int kBoolean = 4;
	public static final int kByteArray = 7;			// always preceded with an int to indicate length
	public static final int kString = 6;
	public static final int kLong = 13;			// encoded as a pair of ints
	public static final int kNull = 14;
}
