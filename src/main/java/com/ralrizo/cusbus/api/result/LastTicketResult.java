/*
 * Parses the latest-ticket response by building one TicketInfo from the whole content object;
 * mTicket stays null on failure or when content is absent.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.TicketInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LastTicketResult extends BasicApiResult {

	@Override
	public void init(String result) throws JSONException {

		JSONObject json = parseCommon(result);
		
		if(isSuccess()){
			
			JSONObject content = json.optJSONObject("content");
			
			if(content != null){
				mTicket = TicketInfo.buildFromJson(content);
			}
			
		}
		
	}

	public TicketInfo mTicket;
	
}
