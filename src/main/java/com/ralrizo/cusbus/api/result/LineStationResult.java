/*
 * Reads a server answer into a line's stations. After parseCommon, a successful answer with a
 * content object adds one LineStation per element of content's stations array, in the server's
 * order.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.LineStation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineStationResult extends BasicApiResult {

	public ArrayList<LineStation> stations = new ArrayList<LineStation>();

	@Override
	public void init(String result) throws JSONException {
		JSONObject json = parseCommon(result);

		if (isSuccess()) {
			JSONObject content = json.optJSONObject("content");
			// An answer without content gives an empty list.
			if (content != null) {
				// "stations" is required once content exists.
				JSONArray array = content.getJSONArray("stations");
				for (int i = 0; i < array.length(); i++) {
					stations.add(LineStation.buildFromJson(array.getJSONObject(i)));
				}
			}
		}
	}

}
