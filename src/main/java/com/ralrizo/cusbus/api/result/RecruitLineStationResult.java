/*
 * Parses recruitment stations into the inherited stations list, then reads the recruited count and
 * the applied flag from content.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.LineStation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitLineStationResult extends LineStationResult {

	public int recruitedNum;
	public boolean applied;
	
	@Override
	public void init(String result) throws JSONException {

		JSONObject json = parseCommon(result);
		
		if(isSuccess()){
			JSONObject content = json.optJSONObject("content");
			
			if(content != null){
				
				JSONArray station = content.getJSONArray("station");
				
				for(int i = 0; i < station.length(); i++){
					stations.add(LineStation.buildFromJson(station.getJSONObject(i)));
				}
				
				// The keys are read as "recuitNum" and "recuit" as spelled. applied is true only
				// when recuit equals 1, and a missing key throws JSONException after the stations
				// are added.
				recruitedNum = content.getInt("recuitNum");
				applied = content.getInt("recuit") == 1;
			}
		}
	}

}
