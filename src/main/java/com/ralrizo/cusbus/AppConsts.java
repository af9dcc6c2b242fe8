/*
 * Constants shared across the app: broadcast action names, an extra key, the fallback region and
 * coordinates, timing and paging limits, payment type codes and ticket status codes.
 */
package com.ralrizo.cusbus;

public class AppConsts {
	
	public static final String ACTION_TAG_CHANGED = "action.tag_changed";
	public static final String ACTION_LOCATION_CHANGED = "action.location_changed";
	public static final String ACTION_WXPAYRESULT = "action.WXPAY_RESULT";
	public static final String ACTION_SHARE_RESULT = "action.share.result";
	
	public static final String WXPAY_RESP = "wxpay_resp";
	
	/**
	 * CusbusApp starts with this region and uses it as the default when no "region" preference is
	 * stored.
	 */
	public static final String DEFAULT_REGION_ID = "110000";
	public static final String DEFAULT_REGION_NAME = "北京";
	public static final int LOCATION_UPDATE_INTERVAL = 5000; // 地理位置更新的间隔
	/**
	 * CusbusApp also uses this as the timeout after which a pending location wait is dropped.
	 */
	public static final int MIN_LOC_INTERVAL = 60000; // 两次地理位置更新的时间差
	public static final int PAGESIZE = 10; // 默认每次请求的项数
	public static final int MIN_PASSWORD_LEN = 6; // 最小密码长度
	
	public static final int PAYMENT_TYPE_UNIONPAY = 1;
	public static final int PAYMENT_TYPE_ALIPAY = 2;
	public static final int PAYMENT_TYPE_WXPAY = 3;
	public static final int PAYMENT_TYPE_UBIPAY = 4;
	public static final int PAYMENT_TYPE_COUPON = 100;
	public static final int PAYMENT_TYPE_DISTANCE = 200;
	
	//默认位置（北京）的经纬度
	public static final double DEFAULT_LATITUDE =  40.00;
	public static final double DEFAULT_LONGITUDE = 116.35;
	
	/**
	 * Ticket statuses are strings, so they must be compared with equals rather than ==.
	 */
	public static final String TICKET_WAIT = "20";//待乘车
	public static final String TICKET_EXPIRE = "40";//已逾期
	public static final String TICKET_REFUND = "50";//已退款
}
