/*
 * Parses a list of shuttle lines into buslines, building each entry of content's "records" array
 * with ShuttleLine.buildShuttleFromJson. Unlike BusLineResult, it reads no paging fields.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.BusLine;
import com.ralrizo.cusbus.entity.ShuttleLine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuttleLineResult extends BasicApiResult {

	public ArrayList<BusLine> buslines = new ArrayList<BusLine>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			JSONArray lines = content.getJSONArray("records");
    			
    			// The resultNum check runs only with assertions enabled, and only then must
    			// resultNum be present for getInt.
    			assert(content.getInt("resultNum") == lines.length()) : "busline num is wrong";
    			for(int i = 0; i < lines.length(); i++){
    				// buildShuttleFromJson must return something assignable to BusLine to be stored
    				// here.
    				buslines.add(ShuttleLine.buildShuttleFromJson(lines.getJSONObject(i)));
    			}
    		}
    	}
	}

}
