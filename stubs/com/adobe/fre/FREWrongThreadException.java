// Stand-in for the Adobe AIR runtime's com.adobe.fre API: only the members this extension calls.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
	public FREWrongThreadException(String message) {
		super(message);
	}
}
