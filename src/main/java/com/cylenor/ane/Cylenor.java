package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Entry point of the AIR native extension.
 */
public class Cylenor implements FREExtension{
	
	/**
	 * This holds the most recently created context. sendError and all async callbacks dispatch
	 * through it, so createContext must have run first.
	 */
	public static FREContext currentAIRContext = null;

	@Override
	public FREContext createContext(String extId) {		
		//the following 2 lines prepare the AIR and Java sides for futures calls
		//we also store the created ExtensionContext ( AIRcontext ) in a static variable in order to make it globally available
		currentAIRContext = new CylenorContext();
		System.out.println("ANE create AIR context "+currentAIRContext);
		return currentAIRContext;
	}
	
	@Override
	public void dispose() {
		System.out.println("ANE finalizer");		
	}
	@Override
	public void initialize() {
		System.out.println("ANE initializer");		
	}
	

	/**
	 * Sends {"error": error} as JSON, with ID as the event code.
	 */
	public static void sendError(String ID, String error) {
		HashMap<String, Object> temp = new HashMap<String, Object>();
		temp.put("error", error);
		currentAIRContext.dispatchStatusEventAsync(ID, new Gson().toJson(temp));
	}

}
