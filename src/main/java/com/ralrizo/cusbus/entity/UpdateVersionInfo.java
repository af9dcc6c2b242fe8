/*
 * Parses a server reply about a newer app version. All three keys are required, and a missing one
 * stops parsing, leaving the later fields null or false, but the partly filled object is still
 * returned.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionInfo {
	public boolean isNeedUpdate;
	public String  updateInfo;
	public String  downloadUrl;

	public static UpdateVersionInfo buildFromJson(JSONObject jsonObj) {
		UpdateVersionInfo adverticeInfo = new UpdateVersionInfo();
		try {
			adverticeInfo.updateInfo 	= jsonObj.getString("updateInfo");
			adverticeInfo.downloadUrl 	= jsonObj.getString("downloadUrl");
			adverticeInfo.isNeedUpdate 	= jsonObj.getBoolean("isNeedUpdate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adverticeInfo;
	}
}
