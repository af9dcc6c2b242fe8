/*
 * Parses one hot area and its parent id. id and parentId are required, and name becomes an empty
 * string when absent.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class HotAreaInfo {
	public String id;
	public String parentId;
	public String name;
	
	public static HotAreaInfo buildFromJson(JSONObject json){
		HotAreaInfo info = new HotAreaInfo();
		try {
			info.id = json.getString("id");
			info.parentId = json.getString("parentId");
			info.name = json.optString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
