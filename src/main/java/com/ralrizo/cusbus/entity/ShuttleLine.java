/*
 * Parses a shuttle-type bus line with start and end stop ids, coordinates and POIs, forcing type
 * to BUSTYPE_SHUTTLE. Only id, price and realPrice use opt reads. A missing required key ends
 * parsing and returns the partly filled line.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuttleLine extends BusLine{
	
	private static final long serialVersionUID = -8083247092056865652L;
	public int endId;
	public double endLatitude;
	public double endLongitude;
	public String endPoi;
	public int operationStatus;	
	public int startId;
	public double startLatitude;
	public double startLongitude;
	public String startPoi;
	
	/**
	 * Hides BusLine.buildFromJson and returns a ShuttleLine typed as BusLine; call
	 * buildShuttleFromJson to get the subtype directly.
	 */
	public static BusLine buildFromJson(JSONObject jsonLine) {
		return buildShuttleFromJson(jsonLine);
	}
	
	public static ShuttleLine buildShuttleFromJson(JSONObject jsonLine) {
		ShuttleLine line = new ShuttleLine();

		// Set before the try, so the type is BUSTYPE_SHUTTLE even when parsing fails.
		line.type = BUSTYPE_SHUTTLE;
		try {
			line.id = jsonLine.optString("id");
			line.code = jsonLine.getString("code");
			line.endId =  jsonLine.getInt("endId");
			line.endLatitude =  jsonLine.getDouble("endLatitude");
			line.endLongitude =  jsonLine.getDouble("endLongitude");
			line.endName =  jsonLine.getString("endName");
			line.endPoi =  jsonLine.getString("endPoi");
			// endTime and startTime come straight from their own keys, unlike ShiftLine, which
			// splits a date value.
			line.endTime =  jsonLine.getString("endTime");
			line.operationStatus = jsonLine.getInt("operationStatus");
			line.price = jsonLine.optInt("price");
			line.realPrice = jsonLine.optInt("realPrice",0);
			line.regionId = jsonLine.getInt("regionId");
			line.startId =   jsonLine.getInt("startId");
			line.startLatitude = jsonLine.getDouble("startLatitude");
			line.startLongitude = jsonLine.getDouble("startLongitude");
			line.startName = jsonLine.getString("startName");
			line.startPoi = jsonLine.getString("startPoi");
			line.startTime = jsonLine.getString("startTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return line;
	}
}
