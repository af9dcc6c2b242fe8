/*
 * Parses a login response by building a UserInfo from the whole content object; userinfo stays
 * null when ret is non-zero or content is absent.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends BasicApiResult {

	public UserInfo userinfo;
	
	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
		
		if(isSuccess()){
			JSONObject content = jsonObject.optJSONObject("content");
			
			if(content != null){
				userinfo = UserInfo.buildFromJson(content);
			}
			
			
		}
		
	}

}
