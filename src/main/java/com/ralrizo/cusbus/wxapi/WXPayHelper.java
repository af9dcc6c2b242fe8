/*
 * Builds a WeChat Pay PayReq from the server's prepay fields plus the fixed app and partner ids,
 * and sends it through a freshly registered WeChat API object. The outcome arrives later at
 * WXPayEntryActivity.
 */
package com.ralrizo.cusbus.wxapi;

import com.ralrizo.cusbus.CusbusApp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a prepaid order to WeChat Pay; WeChat answers through WXPayEntryActivity.
 */
public class WXPayHelper {
	public static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";

	public void pay(String prepayId, String sign, String nonceStr, String timeStamp) {
		IWXAPI api = WXAPIFactory.createWXAPI(CusbusApp.instance(), APP_ID, false);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		req.prepayId = prepayId;
		// The package value is the fixed string that WeChat Pay's app payment expects.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
