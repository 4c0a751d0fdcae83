// Stand-in for the Adobe AIR runtime's com.adobe.fre API: only the members this extension calls.
package com.adobe.fre;

/**
 * An ActionScript value as AIR hands it to Java: an int, a String or a Boolean.
 */
public class FREObject {
	private final Object value;

	public FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public String getAsString() {
		if (!(value instanceof String)) {
			throw new IllegalStateException("not a String: " + value);
		}
		return (String) value;
	}

	public int getAsInt() {
		if (!(value instanceof Integer)) {
			throw new IllegalStateException("not an int: " + value);
		}
		return (Integer) value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
