package com.ralrizo.cusbus.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ralrizo.cusbus.api.result.BasicApiResult;
import com.ralrizo.cusbus.util.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays an order with Alipay. The SDK call blocks, so it runs off the UI thread; the answer comes
 * back on the UI thread through the callback with the cookie given.
 */
public class PayHelper {
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	/** 9000: paid. */
	private static final String STATUS_PAID = "9000";

	public void pay(final Activity activity, final ApiResultCallBack callback, final int cookie, String subject,
			String body, String price, String outTradeNo, String notifyUrl) {
		final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + PARTNER + "\"&out_trade_no=\""
				+ outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				CommonUtils.Log2File("alipay result:" + result);
				final String status = field(result, "resultStatus");
				final String memo = field(result, "memo");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (STATUS_PAID.equals(status)) {
							callback.onSuccess(new BasicApiResult(), cookie);
						} else {
							callback.onFailure(Integer.parseInt(status), memo, cookie);
						}
					}
				});
			}
		}).start();
	}

	/** A field of the SDK's answer, which reads key={value};key={value}. */
	private static String field(String result, String key) {
		Matcher m = Pattern.compile(key + "=\\{([^}]*)\\}").matcher(result);
		return m.find() ? m.group(1) : "";
	}
}
