/*
 * Parses a banner list response. When ret is 0 and content is present, each element of content's
 * "banner" array becomes a BannerInfo in banners, in array order.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.BannerInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerResult extends BasicApiResult{

	public ArrayList<BannerInfo> banners = new ArrayList<BannerInfo>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			// A missing "banner" array throws JSONException; an empty one leaves banners
    			// empty.
    			JSONArray bannersJSON = content.getJSONArray("banner");
    			for(int i = 0; i < bannersJSON.length(); i++){
    				banners.add(BannerInfo.buildFromJson(bannersJSON.getJSONObject(i)));
    			}
    		}
    	}
	}

}
