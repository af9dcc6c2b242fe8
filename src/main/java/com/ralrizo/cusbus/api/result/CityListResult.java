package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.SortCityInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListResult extends BasicApiResult {

	public ArrayList<SortCityInfo> citylist = new ArrayList<SortCityInfo>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			
    			// Each key of content is taken as cityNameCn, with its value as cityCode;
    			// getString also accepts numeric values. An empty content has no names.
    			JSONArray allcity = content.names();
    			for(int i = 0; allcity != null && i < allcity.length(); i++){
    				SortCityInfo city = new SortCityInfo();
    				city.cityNameCn =(String)allcity.get(i);
    				city.cityCode = content.getString(city.cityNameCn);
    				// Every entry gets the same fixed sort label.
    				city.sort = "开通城市";
    				citylist.add(city);
    			}
    		}
    	}
	}

}
