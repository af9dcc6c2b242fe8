/*
 * Reads a server answer into calendar tickets. parseCommon yields the JSON object. When isSuccess
 * holds and a content object is present, each element of its records array becomes one
 * CalendarTicketInfo, kept in array order.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.CalendarTicketInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarTicketResult extends BasicApiResult {

	public ArrayList<CalendarTicketInfo> calendarTickets = new ArrayList<CalendarTicketInfo>();

	@Override
	public void init(String result) throws JSONException {
		JSONObject json = parseCommon(result);

		if (isSuccess()) {
			JSONObject content = json.optJSONObject("content");
			// Without content the list stays empty and no error is raised.
			if (content != null) {
				// "records" is required once content exists.
				JSONArray array = content.getJSONArray("records");
				for (int i = 0; i < array.length(); i++) {
					calendarTickets.add(CalendarTicketInfo.buildFromJson(array.getJSONObject(i)));
				}
			}
		}
	}

}
