package com.ralrizo.cusbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ralrizo.cusbus.db.MyNoticeDao;
import com.ralrizo.cusbus.entity.NoticeBean;
import com.ralrizo.cusbus.ui.MainActivity;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes JPush's broadcasts: the registration id goes to CusbusApp; a pushed message or notice is
 * stored and lights the red dot ("hasNewNotice"); an opened notice starts MainActivity with its
 * extras, which shows the notice list.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String action = intent.getAction();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			CusbusApp.instance().setPushId(extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			String message = extras.getString(JPushInterface.EXTRA_MESSAGE);
			if (message == null) {
				message = extras.getString(JPushInterface.EXTRA_ALERT);
			}
			String url = "";
			try {
				// Extras come as a JSON object; "url" is the page a notice points to.
				url = new JSONObject(extras.getString(JPushInterface.EXTRA_EXTRA, "{}")).optString("url");
			} catch (JSONException e) {
				CommonUtils.Log2File("push extras:" + e.getMessage());
			}
			new MyNoticeDao(context).add(new NoticeBean(0, message,
					CommonUtils.getSystemTime("yyyy-MM-dd HH:mm"), url));
			SPUtils.getInstance(context).putBoolean("hasNewNotice", true);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent main = new Intent(context, MainActivity.class);
			main.putExtras(extras);
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(main);
		}
	}
}
