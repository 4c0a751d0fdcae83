// Stand-in for the Adobe AIR runtime's com.adobe.fre API: only the members this extension calls.
package com.adobe.fre;

public interface FREFunction {
	public FREObject call(FREContext context, FREObject[] args);
}
