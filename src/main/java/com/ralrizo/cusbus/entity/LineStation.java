/*
 * Parses one station along a line: coordinates, arrival time, image URL, remark and a display time
 * taken from the last part of time.
 */
package com.ralrizo.cusbus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LineStation implements Serializable {

	private static final long serialVersionUID = -3854376736402907583L;
	public String lineId;
	public String stationName;
	public String stationId;
	public double lat;
	public double lng;
	public String arriveTime;
	public String time;
	public String poi;
	public String remark;
	public String smallImgUrl;
	public String localImage;	//本地图片
	/**
	 * buildFromJson never sets stationNo or localImage, so they stay 0 and null until a caller
	 * assigns them.
	 */
	public int stationNo;

	public static LineStation buildFromJson(JSONObject json) {
		LineStation line = new LineStation();
		try {
			line.lineId = json.optString("lineId");
			line.stationName = json.getString("stationName");
			line.stationId = json.getString("stationId");
			line.lat = json.getDouble("lat");
			// The JSON key for longitude is lon.
			line.lng = json.getDouble("lon");
			line.arriveTime = json.optString("arriveTime");
			// Keeps only the last space-separated token. For example, "x 08:30" yields "08:30", a
			// value with no space is kept whole, and a missing key yields an empty string.
			String[] times = json.optString("time").split(" ");
			line.time = times[times.length-1];
			line.poi = json.optString("poi");
			line.remark = json.optString("remark");
			line.smallImgUrl = json.optString("smallImgUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return line;
	}
}
