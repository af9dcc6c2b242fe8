/*
 * Describes one coupon parsed from JSON. Only couponNo is required. Every other field uses an opt*
 * read, so absent numbers become 0 and absent strings become empty. couponType is meant to be
 * compared against the TYPE_* constants, and the 0 that a missing key gives matches none of them.
 */
package com.ralrizo.cusbus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo implements Serializable {
    private static final long serialVersionUID = 6675560426736901135L;
	
	/** （兑换卡）兑换使用券	*/
	public static final int TYPE_EXCHANGE = 1;
	/** （点数卡）单次消费抵扣券	*/
	public static final int TYPE_POINT = 2;
	/** （预售卡）预存金额抵扣券	*/
	public static final int TYPE_PRECHARGE = 3;
	/** （一卡通）单次消费抵扣券 */
	public static final int TYPE_ONCE = 4;
	
	
	public String couponNo;
	public long spId;
	public String name;
	/** 见TYPE_* */
	public int  couponType;
	public int  releaseType;
	public int  amount;	
	public String desc;
	public String userId;
	public String effectTime;
	public String expireTime;
	public String status;
	public String exchangeTime;	
	public int deleteFlag;

	public static CouponInfo buildFromJson(JSONObject jsonCouponInfo) {
		CouponInfo coupon = new CouponInfo();
		try {
			// If couponNo is missing, the exception is caught and every other field keeps its Java
			// default: null strings and zero numbers.
			coupon.couponNo = jsonCouponInfo.getString("couponNo");
			coupon.spId = jsonCouponInfo.optLong("spId");
			coupon.name = jsonCouponInfo.optString("name");
			coupon.couponType = jsonCouponInfo.optInt("couponType");
			coupon.releaseType = jsonCouponInfo.optInt("releaseType");
			coupon.amount = jsonCouponInfo.optInt("amount");
			// The JSON key is describes, not desc.
			coupon.desc = jsonCouponInfo.optString("describes");
			coupon.userId = jsonCouponInfo.optString("userId");
			coupon.effectTime = jsonCouponInfo.optString("effectTime");
			coupon.expireTime = jsonCouponInfo.optString("expireTime");
			coupon.status = jsonCouponInfo.optString("status");
			coupon.exchangeTime = jsonCouponInfo.optString("exchangeTime");
			// deleteFlag is 0 when absent, and nothing here tells a stored 0 apart from a missing
			// key.
			coupon.deleteFlag = jsonCouponInfo.optInt("deleteFlag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coupon;
	}

}
