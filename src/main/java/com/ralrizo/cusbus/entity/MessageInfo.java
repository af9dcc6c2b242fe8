/*
 * Fills this object from JSON in place rather than returning a new one. Both message and
 * showMessage are required.
 */
package com.ralrizo.cusbus.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo {

	/* 消息类型 */
	public String message;
	/* 是否显示 */
	public int showMessage;
	
	
	public void buildFromJson(JSONObject json){
		
		try {
			this.message = json.getString("message");
			this.showMessage = json.getInt("showMessage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
