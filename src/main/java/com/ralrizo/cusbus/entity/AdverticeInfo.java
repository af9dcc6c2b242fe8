/*
 * Builds an ad entry from JSON. All three keys use getString, so a missing key stops parsing there
 * and a partly filled object is returned.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdverticeInfo {

	public String appShowUrl;
	public String clickUrl;
	public String title;
	
	public static AdverticeInfo buildFromJson(JSONObject json){
		AdverticeInfo info = new AdverticeInfo();
		try {
			info.appShowUrl = json.getString("appShowUrl");
			info.clickUrl = json.getString("clickUrl");
			info.title = json.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
