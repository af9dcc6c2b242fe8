/*
 * Holds one bus line parsed from a server JSON object, with a type code that tells shift, newline
 * and shuttle lines apart. buildFromJson reads required keys with get* and optional ones with
 * opt*, then marks the line new when onlineTime is within 15 days of now. A JSONException from any
 * required key ends parsing early, and the partly filled object is still returned. ShiftLine and
 * ShuttleLine reuse these fields with their own builders.
 */
package com.ralrizo.cusbus.entity;

import android.text.format.Time;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BusLine implements Serializable {
	/**
	 * 15 days in milliseconds: 1000*60*60*24*15 = 1,296,000,000, which still fits in int, so the
	 * int product does not overflow before it is widened to long.
	 */
	private static final long DAY15_MS = 1000 * 60 * 60 * 24 * 15;

	private static final long serialVersionUID = -5610099774962348615L;
	public String id;
	public String code;
	public String getOffStationId;
	public String getOffStationName;
	public String getOffTime;
	public String getOnStationId;
	public String getOnStationName;
	public String getOnTime;
	public String startName;

	public String endName;
	public String driverName;
	public String vehicleDesc;
	public String startDistance;
	public String endDistance;
	public int price;
	public int realPrice;
	public int regionId;
	public String regionName;
	public int maxNum;
	public int occupiedNum;
	public String shiftTime;
	public int isLoad;
	public String license;
	public String lineId;
	/**
	 * buildFromJson replaces this default with optInt("lineType"); when that key is absent the
	 * result is 0, the value of BUSTYPE_SHUTTLE.
	 */
	public int type = 1; // 类型见BUSTYPE_*
	public String latestShiftDate;
	public String vehicleSmallImgUrl;
	public String startTime;
	public String endTime;

	/** 班车 */
	public static final int BUSTYPE_SHIFT = 1;
	/** 几路线 */
	public static final int BUSTYPE_NEWLINE = 2;
	/** 定制 */
	public static final int BUSTYPE_SHUTTLE = 0;

	public boolean isNew;
	public long onlineTime;

	public static BusLine buildFromJson(JSONObject jsonLine) {
		BusLine busLine = new BusLine();
		try {
			// The required keys are read first. If any one is missing, every later assignment is
			// skipped, including the isNew check.
			busLine.getOffStationId = jsonLine.getString("getOffStationId");
			busLine.driverName = jsonLine.getString("driverName");
			busLine.vehicleDesc = jsonLine.getString("vehicleDesc");
			busLine.vehicleSmallImgUrl = jsonLine
					.getString("vehicleSmallImgUrl");
			busLine.getOnStationId = jsonLine.getString("getOnStationId");
			busLine.getOffStationName = jsonLine.getString("getOffStationName");
			busLine.getOnStationName = jsonLine.getString("getOnStationName");
			busLine.getOnTime = jsonLine.getString("getOnTime");
			busLine.getOffTime = jsonLine.getString("getOffTime");
			busLine.startDistance = jsonLine.getString("startDistance");
			busLine.endDistance = jsonLine.getString("endDistance");
			busLine.id = jsonLine.optString("id");
			busLine.code = jsonLine.getString("code");
			busLine.endName = jsonLine.getString("endName");
			busLine.price = jsonLine.optInt("price");
			// realPrice defaults to 0 explicitly; price relies on optInt's own default, which is
			// also 0.
			busLine.realPrice = jsonLine.optInt("realPrice", 0);
			busLine.regionId = jsonLine.getInt("regionId");
			busLine.startName = jsonLine.getString("startName");
			busLine.maxNum = jsonLine.getInt("maxNum");
			busLine.occupiedNum = jsonLine.getInt("occupiedNum");
			busLine.shiftTime = jsonLine.optString("shiftTime");
			busLine.isLoad = jsonLine.optInt("isLoad");
			busLine.license = jsonLine.optString("license");
			busLine.lineId = jsonLine.getString("lineId");
			busLine.type = jsonLine.optInt("lineType");
			busLine.regionName = jsonLine.optString("regionName");
			busLine.startTime = jsonLine.optString("startTime");
			busLine.endTime = jsonLine.optString("endTime");
			busLine.latestShiftDate = jsonLine.optString("latestShiftDate");
			// Reset before the date check so that an unparseable onlineTime leaves the line not
			// new.
			busLine.isNew = false;
			try {
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// An empty or malformed onlineTime throws ParseException, which is caught below,
				// leaving onlineTime at 0 and isNew false.
				busLine.onlineTime = dateformat.parse(
						jsonLine.optString("onlineTime")).getTime();
				Time t = new Time();
				t.setToNow();
				// Example: a line online 10 days ago gives 864,000,000 ms, below DAY15_MS, so
				// isNew is true. A future onlineTime gives a negative difference and also counts
				// as new.
				if (t.toMillis(false) - busLine.onlineTime < DAY15_MS) {
					busLine.isNew = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return busLine;
	}

	/**
	 * Returns an empty object; no fields are written to it.
	 */
	public JSONObject toJson() {
		return new JSONObject();
	}
}
