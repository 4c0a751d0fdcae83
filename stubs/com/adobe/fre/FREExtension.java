// Stand-in for the Adobe AIR runtime's com.adobe.fre API: only the members this extension calls.
package com.adobe.fre;

/**
 * What the AIR runtime loads: it calls initialize, then createContext, and dispose at the end.
 */
public interface FREExtension {
	public FREContext createContext(String extId);

	public void dispose();

	public void initialize();
}
