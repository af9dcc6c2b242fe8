package com.ralrizo.cusbus.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.api.result.BasicApiResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: the debug log, files, units, dates and error texts.
 */
public class CommonUtils {
	private static final String TAG = "CommonUtils";
	private static PrintStream sLogStream;

	/**
	 * Appends one line to debug.log in the app's private logs folder; never throws.
	 */
	public static synchronized void Log2File(String msg) {
		try {
			if (sLogStream == null) {
				File dir = CusbusApp.instance().getDir("logs", Context.MODE_PRIVATE);
				sLogStream = new PrintStream(new FileOutputStream(new File(dir, "debug.log"), true), true, "UTF-8");
			}
			sLogStream.println(getSystemTime("yyyy-MM-dd HH:mm:ss") + " " + msg);
		} catch (Exception e) {
			Log.e(TAG, "log file: " + e);
		}
	}

	public static synchronized void closeLogfile() {
		if (sLogStream != null) {
			sLogStream.close();
			sLogStream = null;
		}
	}

	/** The file's lines, or null when it can't be read. */
	public static String[] readText(String path) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line.trim());
			}
			reader.close();
		} catch (IOException e) {
			return null;
		}
		return lines.toArray(new String[lines.size()]);
	}

	/** The path of a new, empty temp file in the app's cache, ending with ext. */
	public static String getTempFile(Context ctx, String ext) {
		try {
			return File.createTempFile("tmp", ext, ctx.getCacheDir()).getAbsolutePath();
		} catch (IOException e) {
			return new File(ctx.getCacheDir(), System.nanoTime() + ext).getAbsolutePath();
		}
	}

	/** The extension of a url or path with its dot (".jpg"), or "" when it has none. */
	public static String getExtName(String url) {
		if (url == null) {
			return "";
		}
		String name = url.replaceAll("[?#].*$", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	public static int dipToPx(Context ctx, float dip) {
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The server's message when it sent one, else the text of the code. */
	public static String formatErrMsg(Context ctx, int errCode, String msg) {
		if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
			return msg;
		}
		BasicApiResult result = new BasicApiResult();
		result.mResultCode = errCode;
		return ctx.getString(result.getResultTextResource());
	}

	/** The "time" request field: the milliseconds since the epoch. */
	public static String getSystemTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String getSystemTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** "周一".."周日" for a "yyyy-MM-dd" date, or "" when it can't be read. */
	public static String getWeekday(String date) {
		if (date == null) {
			return "";
		}
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
			return new SimpleDateFormat("EEE", Locale.CHINA).format(d);
		} catch (ParseException e) {
			return "";
		}
	}

	public static void grayAllText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(Color.GRAY);
			} else if (child instanceof ViewGroup) {
				grayAllText((ViewGroup) child);
			}
		}
	}

	public static boolean isNetworkAviable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/** Shows next in the container over current, which is hidden; Back returns to it. */
	public static void startFragment(FragmentActivity act, Fragment current, Fragment next, int containerId) {
		act.getSupportFragmentManager().beginTransaction().add(containerId, next).hide(current)
				.addToBackStack(null).commitAllowingStateLoss();
	}
}
