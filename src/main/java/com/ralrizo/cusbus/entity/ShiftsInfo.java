/*
 * Holds one shift as a flat set of strings plus a history flag. Unlike BusLine, numeric values
 * such as price, maxNum and regionId stay strings, so callers must convert them. isHistory is
 * never read from JSON: it starts false and changes only through setHistory or direct field
 * access.
 */
package com.ralrizo.cusbus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every value is read as a string with getString, so each key is required. Parsing stops at the
 * first missing one. Only driverName, read last, may be absent.
 */
public class ShiftsInfo implements Serializable {

	private static final long serialVersionUID = -5610099774962348135L;
	public String id;
	public String code;
	public String shiftTime;
	public String startName;
	public String endName;
	public String latestShiftDate;
	public String isLoad;
	public String license;
	public String lineId;
	public String maxNum;
	public String occupiedNum;
	public String price;
	public String realPrice;
	public String regionId;
	public String regionName;
	public String isNew;
	public String vehicleDesc;
	public String vehicleSmallImgUrl;
	public String startTime;
	public String endTime;
	public String driverName;
	/**
	 * Public and also wrapped by the accessor pair, so both routes change the same value.
	 */
	public boolean isHistory;

	public boolean isHistory() {
		return isHistory;
	}

	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

	public static ShiftsInfo buildFromJson(JSONObject json) {
		ShiftsInfo shiftsInfo = new ShiftsInfo();
		try {
			// id is read first, so a response without it leaves every field null.
			shiftsInfo.id = json.getString("id");
			shiftsInfo.code = json.getString("code");
			shiftsInfo.shiftTime = json.getString("shiftTime");
			shiftsInfo.startName = json.getString("startName");
			shiftsInfo.endName = json.getString("endName");
			shiftsInfo.latestShiftDate = json.getString("latestShiftDate");
			shiftsInfo.isLoad = json.getString("isLoad");
			shiftsInfo.license = json.getString("license");
			shiftsInfo.lineId = json.getString("lineId");
			shiftsInfo.maxNum = json.getString("maxNum");
			shiftsInfo.occupiedNum = json.getString("occupiedNum");
			shiftsInfo.price = json.getString("price");
			shiftsInfo.realPrice = json.getString("realPrice");
			shiftsInfo.regionId = json.getString("regionId");
			shiftsInfo.regionName = json.getString("regionName");
			// isNew is the server's own string here, not the 15-day computation that BusLine
			// performs.
			shiftsInfo.isNew = json.getString("isNew");
			shiftsInfo.vehicleDesc = json.getString("vehicleDesc");
			shiftsInfo.startTime = json.getString("startTime");
			shiftsInfo.endTime = json.getString("endTime");
			// vehicleSmallImgUrl is read after startTime and endTime, so it stays null when either
			// of those is missing.
			shiftsInfo.vehicleSmallImgUrl = json
					.getString("vehicleSmallImgUrl");
			shiftsInfo.driverName = json.optString("driverName");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The object is returned even after a caught exception; the first null field shows where
		// parsing stopped.
		return shiftsInfo;
	}
}
