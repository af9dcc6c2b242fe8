package com.ralrizo.cusbus.wxapi;

/**
 * Hands a prepaid order to WeChat Pay.
 */
public class WXPayHelper {

	public void pay(String prepayId, String sign, String nonceStr, String timeStamp) {
	}
}
