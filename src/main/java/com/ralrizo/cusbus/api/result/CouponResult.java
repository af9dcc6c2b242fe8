/*
 * Parses a coupon list: each element of content's "couponInfoList" becomes a CouponInfo in
 * coupons. hasCoupon reports whether any were read.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.entity.CouponInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponResult extends BasicApiResult {

	public ArrayList<CouponInfo> coupons = new ArrayList<CouponInfo>();
	

	@Override
	public void init(String result) throws JSONException {
		
		JSONObject jsonObject = parseCommon(result);
        
    	if(isSuccess()){
    		JSONObject content = jsonObject.optJSONObject("content");
    		if(content != null){
    			JSONArray couponInfoJson = content.getJSONArray("couponInfoList");
    			for(int i = 0; i < couponInfoJson.length(); i++){
    				coupons.add(CouponInfo.buildFromJson(couponInfoJson.getJSONObject(i)));
    			}
    		}
    	}
	}
	
	/**
	 * Also false after a failed or content-less response, because coupons is filled only on
	 * success.
	 */
	public boolean hasCoupon(){
		return coupons.size() != 0;
	}

}
