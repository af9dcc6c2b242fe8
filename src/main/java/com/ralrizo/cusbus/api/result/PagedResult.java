/*
 * Extends the shared envelope parsing with paging fields read from content, so paged subclasses
 * get them by calling parseCommon.
 */
package com.ralrizo.cusbus.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedResult extends BasicApiResult {

	public int page = 0;
	public int totalPage = 0;
	
	public boolean empty = false;
	
	@Override
	public JSONObject parseCommon(String str) throws JSONException {
		JSONObject json = super.parseCommon(str);
		
		JSONObject content = json.optJSONObject("content");
		
		if(content != null){
			// Converts the server's page number to zero-based, so page 1 becomes 0. getInt throws
			// when content lacks "page".
			page = content.getInt("page") - 1;
			
			totalPage = content.optInt("totalPages");
		}else{
			// Set whenever content is absent, including on failed responses.
			empty = true;
		}
		
		return json;
	}
	
	public boolean isEmpty(){
		return empty;
	}

}
