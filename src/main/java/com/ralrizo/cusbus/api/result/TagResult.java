/*
 * Parses a tag list: each element of content's "tag" array becomes a TagInfo in tagsList. The list
 * stays empty when ret is non-zero or content is absent.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.TagInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagResult extends BasicApiResult {

	public ArrayList<TagInfo> tagsList = new ArrayList<TagInfo>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			// A missing "tag" array throws JSONException.
    			JSONArray tagJson = content.getJSONArray("tag");
    			for(int i = 0; i < tagJson.length(); i++){
    				tagsList.add(TagInfo.buildFromJson(tagJson.getJSONObject(i)));
    			}
    		}
    	}
	}

}
