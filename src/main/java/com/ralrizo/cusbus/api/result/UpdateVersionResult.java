/*
 * Parses an update-check response. A ret of 49999 becomes isNeedUpdate true inside content, and
 * any other ret becomes false. ret is then reset to 0 before parseCommon runs, and updateInfo is
 * built from content only when isUpdate() holds.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.UpdateVersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionResult extends BasicApiResult{
	public UpdateVersionInfo updateInfo;

	
	@Override
	public void init(String value) throws JSONException {
		JSONObject obj = new JSONObject(value);
		int ret = obj.getInt("ret");
		// A response without a content object makes getJSONObject throw, so init fails before
		// parseCommon is reached.
		if (ret == 49999) {
			obj.put("ret", 0);
			obj.getJSONObject("content").put("isNeedUpdate", true);
		}else {
			obj.put("ret", 0);
			obj.getJSONObject("content").put("isNeedUpdate", false);
		}
		JSONObject json = parseCommon(obj.toString());
		
		if (isUpdate()) {
			JSONObject content = json.optJSONObject("content");
			if(content != null)
				updateInfo = UpdateVersionInfo.buildFromJson(content); 
		}
	}
}
