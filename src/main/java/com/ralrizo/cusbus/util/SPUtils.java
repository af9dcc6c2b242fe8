package com.ralrizo.cusbus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept apart from SettingManager's file, such as "hasNewNotice" set by the push receiver.
 */
public class SPUtils {
	private final SharedPreferences mPrefs;

	private SPUtils(Context ctx) {
		mPrefs = ctx.getSharedPreferences("cusbus_flags", Context.MODE_PRIVATE);
	}

	/** A view of the app's flag file; the platform keeps the file itself cached. */
	public static SPUtils getInstance(Context ctx) {
		return new SPUtils(ctx);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		mPrefs.edit().remove(key).commit();
	}
}
