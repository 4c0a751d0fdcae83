// Stand-in for the Adobe AIR runtime's com.adobe.fre API: only the members this extension calls.
package com.adobe.fre;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * One extension context. Status events go to the listener the host sets; AIR would queue them
 * for its ActionScript side.
 */
public abstract class FREContext {
	public BiConsumer<String, String> statusListener = (code, level) -> System.out.println("event " + code + " " + level);

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public void dispatchStatusEventAsync(String code, String level) {
		statusListener.accept(code, level);
	}
}
