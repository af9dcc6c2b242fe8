/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), a billing service no registry serves. Billing is
 * not rebuilt: every payment answers as the user leaving it unpaid (result status 6001). Only when
 * a test sets it to paid (9000) does it tell the order's notify_url, as Alipay's server does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	/** The status every payment answers with; 6001 is "left unpaid by the user". */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK (call it off the main thread) and answers in the SDK's result format. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String memo = "用户中途取消";
		if ("9000".equals(resultStatus)) {
			memo = "支付成功";
			try {
				notifyPaid(orderInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + orderInfo + "}";
	}

	/** Posts the paid order's trade number and fee to its notify_url. */
	private static void notifyPaid(String orderInfo) throws Exception {
		String body = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8") + "&total_fee="
				+ URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS";
		HttpURLConnection c = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		c.getInputStream().readAllBytes();
		c.disconnect();
	}

	/** A field of the order string, which reads key="value"&key="value". */
	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
