package com.ralrizo.cusbus.api;

import android.app.Activity;

/**
 * Pays an order with Alipay.
 */
public class PayHelper {

	public void pay(Activity activity, ApiResultCallBack callback, int cookie, String subject, String body,
			String price, String outTradeNo, String notifyUrl) {
	}
}
