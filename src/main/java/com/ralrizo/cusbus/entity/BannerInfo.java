/*
 * Builds a banner from JSON. appShowUrl and clickUrl are required and title becomes an empty
 * string when absent; a missing required key leaves a partly filled object.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerInfo {
	
	public String appShowUrl;
	public String clickUrl;
	public String title;
	public static BannerInfo buildFromJson(JSONObject json){
		BannerInfo info = new BannerInfo();
		try {
			info.appShowUrl = json.getString("appShowUrl");
			info.clickUrl = json.getString("clickUrl");
			info.title = json.optString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
