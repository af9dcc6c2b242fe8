package com.ralrizo.cusbus.wxapi;

import android.content.Intent;

import com.ralrizo.cusbus.CusbusApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Hears the answer of a QQ share and announces it as the action.share.result broadcast, with
 * "result" true only when it completed.
 */
public class BaseUiListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
		announce(true);
	}

	@Override
	public void onError(UiError error) {
		announce(false);
	}

	@Override
	public void onCancel() {
		announce(false);
	}

	/** Tells the sharing screen whether a share completed. */
	public static void announce(boolean done) {
		CusbusApp app = CusbusApp.instance();
		app.sendBroadcast(new Intent("action.share.result").setPackage(app.getPackageName()).putExtra("result", done));
	}
}
