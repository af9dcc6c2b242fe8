package com.ralrizo.cusbus.util;

public class DateFormatUtils {

	/** The weekday of a "yyyy-MM-dd" date, as CommonUtils gives it. */
	public static String getWeekday(String date) {
		return CommonUtils.getWeekday(date);
	}
}
