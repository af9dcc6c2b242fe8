/*
 * Computes, once, a crop frame centred on the screen whose side is half the shorter screen side.
 * init must run before instance, which returns null until then.
 */
package com.ralrizo.cusbus.imagecrop;

import android.content.Context;
import android.graphics.Rect;

/**
 * The default crop frame: a centred square of half the screen's shorter side.
 */
public class CameraConfigMgr {
	private static CameraConfigMgr sInstance;
	private final Rect mFramingRect;

	private CameraConfigMgr(Context ctx) {
		int w = ctx.getResources().getDisplayMetrics().widthPixels;
		int h = ctx.getResources().getDisplayMetrics().heightPixels;
		// On a 1080×1920 screen, size is 540, giving the frame (270, 690, 810, 1230).
		int size = Math.min(w, h) / 2;
		mFramingRect = new Rect((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
	}

	public static void init(Context ctx) {
		if (sInstance == null) {
			sInstance = new CameraConfigMgr(ctx);
		}
	}

	public static CameraConfigMgr instance() {
		return sInstance;
	}

	public Rect getFramingRect() {
		return mFramingRect;
	}
}
