/*
 * Holds a user's profile parsed from JSON. phone and name are required via getString. If either is
 * missing, the exception skips every field read after it, but id, already read, is kept and the
 * object is still returned.
 */
package com.ralrizo.cusbus.entity;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public int id;
	public String phone;
	public String name;
	public String nickname;
	/**
	 * buildFromJson never sets token or avatar, so both stay null unless a caller assigns them.
	 */
	public String token;
	public int level;
	public String regTime;
	public String birthday;
	public int privilege;
	public int status = 0;
	
	public Bitmap   avatar;
	public String   imageUrl;
	public int      gender;
	
	public static UserInfo buildFromJson(JSONObject jsonObj) {
		UserInfo user = new UserInfo();
		try {
			user.id = jsonObj.optInt("id");
			user.phone = jsonObj.getString("phone");
			user.name = jsonObj.getString("name");
			// The JSON key is nickName, camel-cased unlike the field.
			user.nickname = jsonObj.optString("nickName");
			user.level = jsonObj.optInt("level");
			user.regTime = jsonObj.optString("regTime");
			user.birthday = jsonObj.optString("birthday");
			user.privilege = jsonObj.optInt("privilege");
			user.status = jsonObj.optInt("status");
			user.imageUrl = jsonObj.optString("imageUrl");
			user.gender = jsonObj.optInt("gender");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
