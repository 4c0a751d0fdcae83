/*
 * Bundles a tag, an integer type code and a value as public fields, with no checks.
 */
package com.cylenor.net.messages;

/**
 * Simple structure to identify fields
 */
public class MessageField {
	public Short tag = 0;
	public int type = 0;
	public Object value = null;
	
	public MessageField(Short tag, int type, Object value) {
		this.tag = tag;
		this.type = type;
		this.value = value;
	}
}
