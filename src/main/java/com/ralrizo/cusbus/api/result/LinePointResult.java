/*
 * Reads a server answer into line points. After parseCommon, a successful answer with a content
 * object has each element of content's linePoint array built into a LinePoint, in array order.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.LinePoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinePointResult extends BasicApiResult {

	public ArrayList<LinePoint> points = new ArrayList<LinePoint>();

	@Override
	public void init(String result) throws JSONException {
		JSONObject json = parseCommon(result);

		if (isSuccess()) {
			JSONObject content = json.optJSONObject("content");
			// A missing content leaves points empty.
			if (content != null) {
				// "linePoint" is required once content exists.
				JSONArray array = content.getJSONArray("linePoint");
				for (int i = 0; i < array.length(); i++) {
					points.add(LinePoint.buildFromJson(array.getJSONObject(i)));
				}
			}
		}
	}

}
