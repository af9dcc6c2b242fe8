/*
 * Parses one shift's details. Eight string fields of content are copied onto shiftInfo, then each
 * element of its "stations" array becomes a LineStation in stations.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.ShiftsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftLineResult extends BasicApiResult {

	public ArrayList<LineStation> stations = new ArrayList<LineStation>();
	
	/**
	 * Created up front, so it is non-null even after a failed response.
	 */
	public ShiftsInfo shiftInfo = new ShiftsInfo();

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			// Each getString throws JSONException when its key is missing, which leaves
    			// shiftInfo filled only up to that key and stations empty.
    			shiftInfo.license = content.getString("license");
    			shiftInfo.startName = content.getString("startStationName");
    			shiftInfo.endName = content.getString("endStationName");
    			shiftInfo.shiftTime = content.getString("shiftTime");
    			shiftInfo.id = content.getString("id");
    			shiftInfo.realPrice = content.getString("realPrice");
    			shiftInfo.code = content.getString("code");
    			shiftInfo.lineId = content.getString("lineId");
    			JSONArray records = content.getJSONArray("stations");
    			
    			for(int i = 0; i < records.length(); i++){
    				stations.add(LineStation.buildFromJson(records.getJSONObject(i)));
    			}
    		}
    	}
	}

}
