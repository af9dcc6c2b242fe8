/*
 * Thin wrapper over one private SharedPreferences file named "cusbus". Every accessor reaches it
 * through CusbusApp.instance(), so none works before the application's onCreate has run. Writes
 * use commit(), which writes synchronously on the calling thread, and its boolean result is
 * discarded.
 */
package com.ralrizo.cusbus;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingManager {
	/**
	 * Key names for this preference file; CusbusApp also uses literal keys such as "FirstRun" and
	 * "region" outside this list.
	 */
	public interface Settings {
		public static final String SHARE_NAME = "cusbus";
		public static final String LASTLOCATION = "last_location";
		public static final String CHANGECITY = "change_city";
		public static final String USER_NAME = "username";
		public static final String USER_ID = "user_id";
		public static final String XMPP_TOKEN = "xmpp_token";
		public static final String PASSWORD = "password";
		public static final String AUTOLOGIN = "auto_login";
		public static final String STATUS = "status";
	}
	
	public static SharedPreferences getSharedPreferences(Context c) {
		return c.getSharedPreferences(Settings.SHARE_NAME, Context.MODE_PRIVATE);
	}
	
	public static String getPrefString(String key, String defValue) {
		return getSharedPreferences(CusbusApp.instance()).getString(key, defValue);
	}
	
	public static void setPrefString(String key, String value) {
		getSharedPreferences(CusbusApp.instance()).edit().putString(key, value).commit();
	}
	
	public static boolean getPrefBoolean(String key, boolean defValue) {
		return getSharedPreferences(CusbusApp.instance()).getBoolean(key, defValue);
	}
	
	public static void setPrefBoolean(String key, boolean value) {
	  getSharedPreferences(CusbusApp.instance()).edit().putBoolean(key, value).commit();
	}
	
	public static long getPrefLong(String key, long defValue) {
		// Reading a key stored under a different type throws ClassCastException instead of
		// returning the default.
		return getSharedPreferences(CusbusApp.instance()).getLong(key, defValue);
	}
	  
	public static void setPrefLong(String key, long value) {
		getSharedPreferences(CusbusApp.instance()).edit().putLong(key, value).commit();
	}
		
	public static void remove(String key) {
		// Removing a missing key is harmless; later reads return their default.
		getSharedPreferences(CusbusApp.instance()).edit().remove(key).commit();
	}
}
