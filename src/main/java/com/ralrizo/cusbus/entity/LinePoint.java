/*
 * Parses one node of a route path; type tells a station from a track point.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LinePoint {

	/** 纬度 */
	public double lat;
	/** 经度 */
	public double lng;
	/* 路线ID */
	public int lineId;
	/* 节点序号 */
	public int pointNo;
	/** 节点类型 1：站点 ；2：轨迹点 */
	public int type;

	public static LinePoint buildFromJson(JSONObject json) {
		LinePoint point = new LinePoint();
		try {
			point.lat = json.getDouble("lat");
			// The JSON key for longitude is lon.
			point.lng = json.getDouble("lon");
			// lineId is required. If it or either coordinate is missing, pointNo and type stay 0.
			point.lineId = json.getInt("lineId");
			point.pointNo = json.optInt("pointNo");
			point.type = json.optInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return point;
	}
}
