/*
 * Parses one vehicle position. latitude and longitude are required; vehicleId defaults to an empty
 * string and speed to NaN when absent.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BusLocation {
	/** 车辆ID */
	public String vehicleId;
	/** 经度 */
	public double longitude;
	/** 纬度 */
	public double latitude;
	/** 当前车辆速度 */
	public double speed;
	
	public static BusLocation buildFromJson(JSONObject json){
		BusLocation location = new BusLocation();
		try {
			location.vehicleId = json.optString("vehicleId");
			// A missing longitude also skips latitude and speed, which stay 0.0.
			location.longitude = json.getDouble("longitude");
			location.latitude = json.getDouble("latitude");
			location.speed = json.optDouble("speed");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return location;
	}
}
