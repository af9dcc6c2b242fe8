/*
 * Reports every theme path as invalid; isValidTheme always returns false.
 */
package com.ralrizo.cusbus.util;

import android.content.Context;

/**
 * 主题管理类
 */
public class ThemeManager {

	public static boolean isValidTheme(Context context, String path) {
		return false;
	}
}
