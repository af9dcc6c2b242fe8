/*
 * Holds a user-defined route between two points, parsed from JSON. The customer id, end and start
 * names, the four coordinates and the region id are required. The record id, POIs, times, count
 * and region name are optional.
 */
package com.ralrizo.cusbus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomLine implements Serializable{

	private static final long serialVersionUID = -4643506257933695666L;
	public int id;
	public long customerId;
	public String startPOI;
	public String startName;
	/**
	 * Coordinates are kept as the strings the server sent, not parsed to numbers.
	 */
	public String startLat;
	public String startLng;
	public String endPOI;
	public String endName;
	public String endLat;
	public String endLng;
	public String gooffTime;
	public String departTime;
	public int num;
	public int regionId;
	public String regionName;
	
	
	public static CustomLine buildFromJson(JSONObject json) {
		CustomLine line = new CustomLine();
		try {
			
			line.id = json.optInt("id");
			// A missing customerId stops parsing here, leaving every later field, including
			// regionId, at its default; id was already read.
			line.customerId = json.getLong("customerId");
			line.endName = json.getString("endName");
			line.startName = json.getString("startName");
			line.startLat = json.getString("startLat");
			line.startLng = json.getString("startLng");
			line.startName = json.optString("startName");
			line.startPOI = json.optString("startPOI");
			line.endLat = json.getString("endLat");
			line.endLng = json.getString("endLng");
			line.endPOI = json.optString("endPOI");
			line.gooffTime = json.optString("gooffTime");
			line.departTime = json.optString("departTime");
			line.num = json.optInt("num");
			// regionId is required and read near the end, so if it is missing regionName stays
			// null.
			line.regionId = json.getInt("regionId");
			line.regionName = json.optString("regionName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return line;
	}
}
