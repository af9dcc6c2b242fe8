/*
 * Parses one page of bus lines. PagedResult.parseCommon sets page, totalPage and empty, then each
 * entry of content's "records" array becomes a BusLine.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.BusLine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineResult extends PagedResult {

	public ArrayList<BusLine> buslines = new ArrayList<BusLine>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			JSONArray lines = content.getJSONArray("records");
    			
    			// The count check runs only when assertions are enabled; otherwise a mismatch with
    			// resultNum goes unnoticed.
    			assert(content.getInt("resultNum") == lines.length()) : "busline num is wrong";
    			for(int i = 0; i < lines.length(); i++){
    				buslines.add(BusLine.buildFromJson(lines.getJSONObject(i)));
    			}
    		}
    	}
	}

}
