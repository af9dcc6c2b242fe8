/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), a billing service no registry serves. Billing is
 * not rebuilt: every payment answers as the user leaving it unpaid (result status 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The status every payment answers with; 6001 is "left unpaid by the user". */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK (call it off the main thread) and answers in the SDK's result format. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String memo = "9000".equals(resultStatus) ? "支付成功" : "用户中途取消";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + orderInfo + "}";
	}
}
