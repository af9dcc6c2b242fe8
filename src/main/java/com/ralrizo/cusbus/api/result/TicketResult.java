/*
 * Parses one page of tickets. PagedResult.parseCommon records page, totalPage and empty, then each
 * entry of content's "records" array becomes a TicketInfo in tickets.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.TicketInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketResult extends PagedResult {

	public ArrayList<TicketInfo> tickets = new ArrayList<TicketInfo>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			// A missing "records" array throws JSONException; an empty one leaves tickets
    			// empty while page still comes from content.
    			JSONArray ticketsJson = content.getJSONArray("records");
    			for(int i = 0; i < ticketsJson.length(); i++){
    				tickets.add(TicketInfo.buildFromJson(ticketsJson.getJSONObject(i)));
    			}
    		}
    	}
	}
}
