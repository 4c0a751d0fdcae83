/*
 * Parses a JSON charm list from AIR, turns each entry into a Totem with id and rank, and asks the
 * API to equip the whole list. The call itself returns null. The server's verdict comes later
 * through onCharmsEquippedCallback, which posts "com.cylenor.charmsEquipped" on the static
 * context.
 */
package com.cylenor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.net.API.API;
import com.cylenor.net.clientserver.Callback;
import com.cylenor.net.clientserver.SetActiveTotemsResponse;
import com.cylenor.net.messages.ServerStatus;
import com.cylenor.util.Totem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CylenorEquipCharms implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String charmsJSON = args[0].getAsString();
			// Expects input shaped like {"charms":[{"id":7,"rank":2}]}. Malformed JSON makes this
			// constructor throw, and that ends as an "error" event.
			JSONObject obj = new JSONObject(charmsJSON);
			ArrayList<Totem> totemsToEquip = new ArrayList<Totem>();

			//START DEBUG
				API.getInstance().getLogger().debug("Equip JSON string: " + charmsJSON);
			//STOP DEBUG

			if(!obj.has("charms"))
				throw new Exception("When equipping charms, 'charms' JSON array must be supplied.");
			
			JSONArray values = obj.getJSONArray("charms");
			// One entry missing id or rank aborts the whole request, so no partial list is sent.
			// An empty array still calls equipCharms with an empty list.
			for(int i=0; i<values.length(); i++) {
				JSONObject charm = values.getJSONObject(i);
				if(!charm.has("id"))
					throw new Exception("When equipping charms, charm JSON object didn't contain 'id'");

				if(!charm.has("rank"))
					throw new Exception("When equipping charms, charm JSON object didn't contain 'rank'");
				
				// getInt also throws when a value cannot be read as an int, which leads to the
				// same "error" event.
				int id = charm.getInt("id");
				int rank = charm.getInt("rank");
				Totem newTotem = new Totem();
				newTotem.ID = id;
				newTotem.rank = rank;

				//START DEBUG
				API.getInstance().getLogger().debug("Equip totem: " + id + " / " + rank);
				//STOP DEBUG
				
				totemsToEquip.add(newTotem);
			}

			API.getInstance().equipCharms(totemsToEquip, new onCharmsEquippedCallback());

		}
		catch(Exception e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("error", e.getMessage());
			return null;
		}
		return null;
	}

	public static class onCharmsEquippedCallback implements Callback<SetActiveTotemsResponse> {

		@Override
		public void callback(SetActiveTotemsResponse data) {
			// Both outcomes use the same event name. AIR tells them apart by whether the JSON
			// holds a "success" key with an empty string or an "error" key that includes the
			// kserror code.
			if(ServerStatus.fromCode(data.kserror).get_success()) {
				HashMap<String, Object> temp = new HashMap<String, Object>();
				temp.put("success","");
				Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.charmsEquipped",new Gson().toJson(temp));
			}
			else {
				HashMap<String, Object> temp = new HashMap<String, Object>();
				temp.put("error","Something went wrong when equipping charms(error code "+ data.kserror+")");
				Cylenor.currentAIRContext.dispatchStatusEventAsync("com.cylenor.charmsEquipped",new Gson().toJson(temp));
			}
		}

	}

}
