/*
 * Parses a shift-type bus line, forcing type to BUSTYPE_SHIFT and splitting the date value into
 * date and startTime. Its license, regionName, isLoad, occupiedNum, maxNum and lineId fields hide
 * the same-named BusLine fields. Code that reads them through a BusLine reference therefore sees
 * the parent's unset values.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiftLine extends BusLine {
	private static final long serialVersionUID = 4396150164433262384L;

	public String license;

	public String regionName;

	public int isLoad;

	public int occupiedNum;

	public int maxNum;

	public String lineId;

	public String date;

	/**
	 * Static, so this hides BusLine.buildFromJson rather than overriding it; which method runs
	 * depends on the class named in the call.
	 */
	public static BusLine buildFromJson(JSONObject jsonLine) {
		return buildShiftFromJson(jsonLine);
	}

	public static ShiftLine buildShiftFromJson(JSONObject jsonLine) {
		ShiftLine line = new ShiftLine();

		// Set before the try, so the type holds even if parsing fails.
		line.type = BUSTYPE_SHIFT;
		try {
			line.id = jsonLine.optString("id");
			line.code = jsonLine.getString("code");
			line.endName = jsonLine.getString("endName");
			line.price = jsonLine.optInt("price");
			line.realPrice = jsonLine.optInt("realPrice", 0);
			line.regionId = jsonLine.getInt("regionId");
			line.startName = jsonLine.getString("startName");
			line.maxNum = jsonLine.getInt("maxNum");
			line.occupiedNum = jsonLine.getInt("occupiedNum");
			// A value "D T" gives date D and startTime T. With no space only date is set, and
			// extra tokens after the second are ignored.
			String[] dates = jsonLine.getString("date").split(" ");
			if (dates.length > 0) {
				line.date = dates[0];
			}
			if (dates.length > 1) {
				line.startTime = dates[1];
			}
			// isLoad, license and lineId are required here, unlike the optional reads in BusLine,
			// so a missing one leaves regionName empty.
			line.isLoad = jsonLine.getInt("isLoad");
			line.license = jsonLine.getString("license");
			line.lineId = jsonLine.getString("lineId");
			line.regionName = jsonLine.optString("regionName");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return line;
	}

	@Override
	public JSONObject toJson() {
		return new JSONObject();
	}

}
