/*
 * Parses a live bus location response from content after a successful envelope check. It reads an
 * optional current location plus the line's stations and route points.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.BusLocation;
import com.ralrizo.cusbus.entity.LinePoint;
import com.ralrizo.cusbus.entity.LineStation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLocationResult extends BasicApiResult {

	public BusLocation location;
	
	public ArrayList<LinePoint> points = new ArrayList<LinePoint>();
	
	public ArrayList<LineStation> stations = new ArrayList<LineStation>();

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
		
		if(isSuccess()){
			JSONObject content = jsonObject.optJSONObject("content");
			
			if(content != null){
				JSONObject loc = content.optJSONObject("location");
				
				// location stays null when the response has no location object.
				if(loc != null){
					location = BusLocation.buildFromJson(loc);
				}
				
				// Unlike location, stations and linePoint are required. Stations is parsed first,
				// so a missing linePoint throws after stations is already filled.
				JSONArray stationsArray = content.getJSONArray("stations");
				
				for(int i = 0; i < stationsArray.length(); i++){
					LineStation station = LineStation.buildFromJson(stationsArray.getJSONObject(i));
					stations.add(station);
				}
				
				JSONArray linePointArray = content.getJSONArray("linePoint");
				
				for(int i = 0; i < linePointArray.length(); i++){
					LinePoint point = LinePoint.buildFromJson(linePointArray.getJSONObject(i));
					points.add(point);
				}
			}
			
			
		}
		
	}

}
