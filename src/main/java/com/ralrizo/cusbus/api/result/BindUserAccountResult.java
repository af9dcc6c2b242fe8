/*
 * Parses an account-binding response with its own envelope handling instead of parseCommon,
 * reading user, phone, card and token values from content.
 */
package com.ralrizo.cusbus.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class BindUserAccountResult extends ApiResult {

	@Override
	public void init(String result) throws JSONException {

		JSONObject json = new JSONObject(result);
		mResultCode = json.getInt("ret");
		
		// PHONE_FORMAT_ERROR is handled like success here: no error is set and content is read, so
		// content with user_id and phone_number must then be present.
		if(mResultCode != RESULT_OK && mResultCode != PHONE_FORMAT_ERROR){
			String error = json.optString("error_message");
			setError(mResultCode, error);
		}else{
			JSONObject j = json.getJSONObject("content");
			mUserId = j.getString("user_id");
			mPhoneNumber = j.getString("phone_number");
			mCardId = j.optString("card_id");
			mXmppToken = j.optString("xmpp_token");
		}
		
	}
	
	/**
	 * These fields default to empty strings and keep them on failure; card_id and xmpp_token also
	 * become empty when absent.
	 */
	public String mUserId = "";
	public String mCardId = "";
	public String mXmppToken = "";
	public String mPhoneNumber = "";
	
}
