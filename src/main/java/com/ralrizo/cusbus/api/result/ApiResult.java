/*
 * Base for the API response types. It holds the result code, error text and raw string, and maps a
 * code to a string resource for display. Subclasses fill mResultCode and mErrorDescription in
 * init; isSuccess, isUpdate and getResultTextResource then read that code. Local failures (IO,
 * protocol, JSON, no network) use the small codes 1 to 4, and server errors use the larger ranges.
 */
package com.ralrizo.cusbus.api.result;

import com.ralrizo.cusbus.R;

import org.json.JSONException;

public abstract class ApiResult {

	/*
	 * 返回 code
	 * */
	public static final int RESULT_OK = 0;
	public static final int RESULT_CLIENT_PROTOCOL_ERROR = 2;
	public static final int RESULT_JSON_ERROR = 3;
	public static final int RESULT_NETWORK_NOT_AVIALABLE = 4;
	public static final int RESULT_IO_ERROR = 1;
	/**
	 * RESULT_FAIL shares the value 1 with RESULT_IO_ERROR, so a failed result shows the connection
	 * time-out text.
	 */
	public static final int RESULT_FAIL = 1;
	
	/*
	 * api 错误 code
	 * */
	public static final int UPDATE_NEED = 49999;
	public static final int INTERNAL_ERROR = 100;
	public static final int ACCESS_DENIED = 101;
	public static final int DEVID_ERROR = 102;
	public static final int APIVER_ERROR = 103;
	public static final int DATA_ERROR = 104;
	
	public static final int PACKAGE_UPDATE = 20001;
	public static final int PHONE_FORMAT_ERROR = 20002;
	public static final int VERIFY_CODE_ERROR = 20003;
	public static final int PASSWORD_ERROR = 20004;
	public static final int PHONE_UNREGIESTED = 20005;
	public static final int SOFTWARE_NEEDS_UPDATE = 20006;
	
	public static final int USER_CARD_NOT_CREATE = 30001;
	public static final int CARD_CREATE_MORE_THAN_ONE = 30002;
	public static final int CARD_NAME_USED = 30003;
	public static final int CARD_NAME_FORMAT_ERROR = 30004;
	public static final int CARD_DELETED = 30005;
	
	public static final int CONTACT_UPLOAD_ALREADY = 40001;
	public static final int VERSION_COLLISION = 40002;
	public static final int CONTACT_DELETED_ALREADY = 40003;
	
	public static final int CARD_EXCHANGED_ALREADY = 50001;
	public static final int REPLAY_MORE_THAN_ONCE = 50002;
	
	public String mErrorDescription;
	public int mResultCode;
	public String mResultStr;
	
	/**
	 * Implementations parse the response text into mResultCode and any payload fields, letting
	 * JSON problems propagate as JSONException.
	 */
	public abstract void init(String result) throws JSONException;
	
	public int getResultTextResource(){
		
		// Codes with no case keep this unknown-error text. Examples are UPDATE_NEED,
		// PACKAGE_UPDATE and the card, contact and exchange codes.
		int result = R.string.api_unkown_error;
		
		switch(mResultCode){
		case ApiResult.RESULT_OK:
			result = R.string.api_success;
			break;
		case ApiResult.RESULT_IO_ERROR:
			result = R.string.api_connection_time_out;
			break;
		case ApiResult.RESULT_CLIENT_PROTOCOL_ERROR:
			result =  R.string.api_protocol_error;
			break;
		case ApiResult.RESULT_JSON_ERROR:
			result = R.string.api_server_data_error;
			break;
		case ApiResult.RESULT_NETWORK_NOT_AVIALABLE:
			result =  R.string.api_network_unaviable;
			break;
		
		// These cases return directly instead of breaking, which has the same effect as assigning
		// and reaching the final return.
		case ApiResult.INTERNAL_ERROR:
			return R.string.api_internal_error;
		case ApiResult.ACCESS_DENIED:
			return R.string.api_access_denied;
		case ApiResult.DEVID_ERROR:
			return R.string.api_device_id_dismiss;
		case ApiResult.APIVER_ERROR:
			return R.string.api_version_error;
		case ApiResult.DATA_ERROR:
			return R.string.api_data_error;
			
		case ApiResult.PHONE_FORMAT_ERROR:
			result =  R.string.api_phone_format_error;
			break;
		case ApiResult.VERIFY_CODE_ERROR:
			result = R.string.api_verify_code_error;
			break;
		case ApiResult.PASSWORD_ERROR:
			result =  R.string.api_password_error;
			break;
		case ApiResult.PHONE_UNREGIESTED:
			result =  R.string.api_phone_not_registed;
			break;
		case ApiResult.SOFTWARE_NEEDS_UPDATE:
			result = R.string.api_software_version_low;
			break;
		
		}
		
		return result;
	}
	
	public boolean isSuccess(){
		return (mResultCode == RESULT_OK);
	}
	
	public boolean isUpdate(){
		// True both for success (0) and for UPDATE_NEED (49999); any other code gives false.
		return (mResultCode == UPDATE_NEED) || (mResultCode == RESULT_OK);
	}
	
	/**
	 * The parameters shadow the fields, hence the this-qualified assignments.
	 */
	public void setError(int mResultCode, String mErrorDescription){
		this.mResultCode = mResultCode;
		this.mErrorDescription = mErrorDescription;
	}
	
	public void setResultStr(String str){
		this.mResultStr = str;
	}

	public int getResultCode() {
		return mResultCode;
	}


	public String getErrorDescription() {
		return mErrorDescription;
	}
	
	public String getResultStr(){
		return mResultStr;
	}

	@Override
	public String toString() {
		// For example, code 101 with no raw string and message "denied" prints result: [101] str:
		// [null] error: [denied].
		return String.format("result: [%d] str: [%s] error: [%s]", 
				mResultCode, mResultStr, mErrorDescription);
	}
	
	
	
}
