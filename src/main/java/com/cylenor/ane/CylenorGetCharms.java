/*
 * Requests the current user's totems from the server, keyed on the session's userID. When the
 * response arrives, the callback converts each totem into a map and sends the list to AIR as one
 * JSON array on "com.cylenor.totems". The callback is given to the API as a class object, not as
 * an instance.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.GetTotemsRequest;
import com.cylenor.net.clientserver.GetTotemsResponse;
import com.cylenor.util.Totem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CylenorGetCharms implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		try {
			// Only errors raised while sending the request reach this catch. Problems in the later
			// response handling do not produce an "error" event here.
			API.getInstance().sendServerRequest(new GetTotemsRequest(API.getInstance().sessionManager.userID, true, true, new ArrayList<>(), new ArrayList<>()), CylenorGetCharms.onTotemsCallback.class);
		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
		return null;
	}
	
	public static class onTotemsCallback implements Callback<GetTotemsResponse> {
		
		@Override
		public void callback(GetTotemsResponse data) {
			
			ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String,Object>>();
			
			// Output order follows data.totems. An empty list still dispatches "[]".
			for(int i=0; i<data.totems.size(); i++) {
				Totem totem = data.totems.get(i);
				
				HashMap<String, Object> tempTotem = new HashMap<String, Object>();
				tempTotem.put("id", totem.ID);
				tempTotem.put("rank", totem.rank);
				// StarRating is an int, so this division truncates: 250 gives 2.
				tempTotem.put("payout", totem.StarRating/100);
				tempTotem.put("URL", totem.URL);
				tempTotem.put("usedPercentage", totem.TotemUsedPercentage);
				// Status codes other than "?", "c", "w" and "s" leave status as an empty string.
				// For example, "x" is sent as "".
				String status = "";
				if(totem.status.equals("?"))status="unknown";
				if(totem.status.equals("c"))status="carried";
				if(totem.status.equals("w"))status="worn";
				if(totem.status.equals("s"))status="sold";

				tempTotem.put("status", status);
				temp.add(tempTotem);
			}
			
			Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.totems",new Gson().toJson(temp));
		}
	}
}
