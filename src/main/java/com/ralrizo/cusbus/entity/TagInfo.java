/*
 * Parses a tag with a required name and tagId and an optional priority, kept as a string that is
 * empty when absent.
 */
package com.ralrizo.cusbus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TagInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public String tagId;
	public String priority;
	public static TagInfo buildFromJson(JSONObject json){
		TagInfo info = new TagInfo();
		try {
			info.name = json.getString("name");
			// If name is missing, tagId and priority stay null as well.
			info.tagId = json.getString("tagId");
			info.priority = json.optString("priority");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
