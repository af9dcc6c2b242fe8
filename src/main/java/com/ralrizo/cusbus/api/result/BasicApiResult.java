/*
 * Supplies the shared envelope parsing that most result types call before reading their own
 * content.
 */
package com.ralrizo.cusbus.api.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * only has success as true and error code
 */
public class BasicApiResult extends ApiResult {

	@Override
	public void init(String result) throws JSONException {
		parseCommon(result);
	}
	
	public JSONObject parseCommon(String str) throws JSONException{
		JSONObject json = new JSONObject(str);
		// getInt throws JSONException when "ret" is missing or not numeric, so every response
		// needs it.
		mResultCode = json.getInt("ret");
		
		if(mResultCode != RESULT_OK){
			// msg is read only on failure; optString gives an empty string when it is absent.
			String error = json.optString("msg");
			setError(mResultCode, error);
		}
		
		return json;
	}

}
