/*
 * Parses a hot-area list. When ret is 0 and content exists, each element of content's "hotArea"
 * array becomes a HotAreaInfo in hotAreas, keeping array order.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.HotAreaInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotAreaResult extends BasicApiResult {

	public ArrayList<HotAreaInfo> hotAreas = new ArrayList<HotAreaInfo>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			// The local bannersJSON holds the "hotArea" array; a missing array throws
    			// JSONException.
    			JSONArray bannersJSON = content.getJSONArray("hotArea");
    			for(int i = 0; i < bannersJSON.length(); i++){
    				hotAreas.add(HotAreaInfo.buildFromJson(bannersJSON.getJSONObject(i)));
    			}
    		}
    	}
	}

}
