/*
 * Parses a bus location response by building a BusLocation from the whole content object; location
 * stays null on failure or when content is absent.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.BusLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResult extends BasicApiResult {

	public BusLocation location;
	
	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
		
		if(isSuccess()){
			JSONObject content = jsonObject.optJSONObject("content");
			
			if(content != null){
				location = BusLocation.buildFromJson(content);
			}
			
			
		}
		
	}

}
