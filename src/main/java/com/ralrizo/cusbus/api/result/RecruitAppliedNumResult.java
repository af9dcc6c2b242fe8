/*
 * Parses the applied count from content's "count". appliedNum stays 0 on failure or missing
 * content, and content without "count" throws JSONException.
 */
package com.ralrizo.cusbus.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitAppliedNumResult extends BasicApiResult {

	public int appliedNum = 0;
	
	@Override
	public void init(String result) throws JSONException {
		
		JSONObject json = parseCommon(result);
		
		if(isSuccess()){
			JSONObject content = json.optJSONObject("content");
			
			if(content != null){
				appliedNum = content.getInt("count");
			}
		}
	}

}
