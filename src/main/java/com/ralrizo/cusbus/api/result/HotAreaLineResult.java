/*
 * Parses the shifts for a hot area: content feeds messageInfo, and each entry of its "records"
 * array becomes a ShiftsInfo in shiftsInfo.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.MessageInfo;
import com.ralrizo.cusbus.entity.ShiftsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotAreaLineResult extends BasicApiResult {

	public ArrayList<ShiftsInfo> shiftsInfo = new ArrayList<ShiftsInfo>();
	public MessageInfo messageInfo = new MessageInfo();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		messageInfo.buildFromJson(content);
    		if(content != null){
    			// A missing "records" array throws JSONException after messageInfo has already
    			// been filled.
    			JSONArray records = content.getJSONArray("records");
    			for(int i = 0; i < records.length(); i++){
    				shiftsInfo.add(ShiftsInfo.buildFromJson(records.getJSONObject(i)));
    			}
    		}
    	}
	}

}
