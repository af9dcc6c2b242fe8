/*
 * Parses an advertisement response. After the shared ret/msg check, it reads the "advertice" and
 * "front" objects from content and wraps each in its own one-item list.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.AdverticeInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdverticeResult extends BasicApiResult {

	public ArrayList<AdverticeInfo> adverticeInfo = new ArrayList<AdverticeInfo>();
	public ArrayList<AdverticeInfo> frontInfo = new ArrayList<AdverticeInfo>();
	
	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			// getJSONObject throws JSONException when either key is absent, so once content
    			// exists both objects are required.
    			JSONObject adverticeJson = content.getJSONObject("advertice");
    			AdverticeInfo adverticeobj = AdverticeInfo.buildFromJson(adverticeJson);
    			adverticeInfo.add(adverticeobj);
    			
    			JSONObject frontJson = content.getJSONObject("front");
    			AdverticeInfo frontobj = AdverticeInfo.buildFromJson(frontJson);
    			frontInfo.add(frontobj);
    		}
    	}
		
	}

}
