/*
 * Parses a version-check response and keeps version and detail only when ret is 20001.
 */
package com.ralrizo.cusbus.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoResult extends ApiResult {

	/**
	 * -1 means no new version: it stays -1 unless ret is 20001, and hasNewVersion() then reports
	 * false.
	 */
	public int mVersion = -1;
	public String mDetail = "";
	
	@Override
	public void init(String value) throws JSONException {
		JSONObject jsonResult = new JSONObject(value);
		mResultCode = jsonResult.getInt("ret");
		if(mResultCode != 20001){
			return ;
		}
		JSONObject jsonContent = jsonResult.getJSONObject("content");
		mVersion = jsonContent.getInt("version");
		mDetail = jsonContent.getString("detail");
	}
	
	public boolean hasNewVersion(){
		return mVersion != -1;
	}
}
