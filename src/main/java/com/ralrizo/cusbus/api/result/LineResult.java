/*
 * Parses shift suggestions into one list. History shifts come first, marked with setHistory(true),
 * followed by recommended shifts left unmarked.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.ShiftsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineResult extends BasicApiResult {

	public ArrayList<ShiftsInfo> shiftsInfo = new ArrayList<ShiftsInfo>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		
    		if(content != null){
    			JSONArray historyShift = content.getJSONArray("historyShifts");
    			for(int i = 0; i < historyShift.length(); i++){
    				shiftsInfo.add(ShiftsInfo.buildFromJson(historyShift.getJSONObject(i)));
    				// Index i addresses the element just added only because shiftsInfo is empty
    				// when this loop starts. With 2 history and 3 recommended shifts, indices 0–1
    				// are history and 2–4 are recommended.
    				shiftsInfo.get(i).setHistory(true);
    			}
    			JSONArray recommendShift = content.getJSONArray("recommendShifts");
    			for(int i = 0; i < recommendShift.length(); i++){
    				shiftsInfo.add(ShiftsInfo.buildFromJson(recommendShift.getJSONObject(i)));
    			}
    		}
    	}
	}

}
