/*
 * Sends the app's requests to its bus-service backend and hands the parsed replies to callers.
 * Each public endpoint method packs its arguments into a string map, or for getHotLine a
 * JSONObject. send or sendJson adds an MD5 "sign" computed over the sorted key=value pairs, and
 * doSend adds the session and version headers and posts asynchronously through xUtils HttpUtils.
 * On a response, doSend creates the caller's ApiResult subclass and calls init with the body. It
 * routes the result to onSuccess or onFailure along with the caller's cookie int, and a Set-Cookie
 * on success replaces the stored session token that later requests send back.
 */
package com.ralrizo.cusbus.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.result.AdverticeResult;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.BannerResult;
import com.ralrizo.cusbus.api.result.BasicApiResult;
import com.ralrizo.cusbus.api.result.BusLineResult;
import com.ralrizo.cusbus.api.result.BusLocationResult;
import com.ralrizo.cusbus.api.result.CalendarTicketResult;
import com.ralrizo.cusbus.api.result.CityListResult;
import com.ralrizo.cusbus.api.result.CouponResult;
import com.ralrizo.cusbus.api.result.CreateOrderResult;
import com.ralrizo.cusbus.api.result.HotAreaLineResult;
import com.ralrizo.cusbus.api.result.HotAreaResult;
import com.ralrizo.cusbus.api.result.LastTicketResult;
import com.ralrizo.cusbus.api.result.LinePointResult;
import com.ralrizo.cusbus.api.result.LineResult;
import com.ralrizo.cusbus.api.result.LineStationResult;
import com.ralrizo.cusbus.api.result.LocationResult;
import com.ralrizo.cusbus.api.result.LoginResult;
import com.ralrizo.cusbus.api.result.MyCustomResult;
import com.ralrizo.cusbus.api.result.RecruitAppliedNumResult;
import com.ralrizo.cusbus.api.result.RecruitLineStationResult;
import com.ralrizo.cusbus.api.result.ShiftLineResult;
import com.ralrizo.cusbus.api.result.TagResult;
import com.ralrizo.cusbus.api.result.TicketRefundResult;
import com.ralrizo.cusbus.api.result.TicketResult;
import com.ralrizo.cusbus.api.result.UpdateVersionResult;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.DES2;
import com.ralrizo.cusbus.util.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {

	private static final String TAG = "ApiHelper";
	/**
	 * Appended after a final "&" to the parameter string in both signing methods before hashing,
	 * so the server must add the same suffix to reproduce the digest.
	 */
	private static final String SIGN_KEY = "SIGN_KEY";
    /**
     * Header name that carries the session token; doSend fills it from the in-memory token, or
     * from the persisted "usetoken" preference when that is empty.
     */
    private static final String COOKIE = "Cookie";

    /**
     * Key given to DES2.encryptDES for the password field in registerUser, login and forgetpwd.
     */
    public static final String DES_KEY = "CHANGEME";
    
    /**
     * Codes sent as lineType, state and shiftStatus by getShuttleLine and getShiftLine through
     * getBusLine: both ask for running lines (2), shuttles always with shiftStatus 1, shift lines
     * with 11 when recruiting and 1 otherwise.
     */
    private static final int BUSLINE_TYPE_SHUTTLE = 0;
    private static final int BUSLINE_TYPE_SHIFT   = 1;
    private static final int BUSLINE_STATE_RUNNING = 2;
    private static final int BUSLINE_SHIFTSTATUE_ONLINE = 1;
    private static final int BUSLINE_SHIFTSTATUE_RECRUIT = 11;
	
	/**
	 * Base prefixed to every endpoint path; it is static, so an override made in the constructor
	 * applies to every URL built afterwards.
	 */
	public static String logic_server_url = "https://www.transit-server.example";

	/**
	 * One HttpUtils shared by every request that doSend dispatches.
	 */
	private HttpUtils mHttpUtils;
	private static ApiHelper sInstance = null;
	protected ApiHelper() {
		mHttpUtils = new HttpUtils(); 
		String[] server_address = CommonUtils.readText(CusbusApp.instance()
				.getFilesDir() + "/server.txt");
		
		if (server_address != null && server_address.length != 0) {
			if (!TextUtils.isEmpty(server_address[0])
					&& server_address[0].startsWith("http://")) {
				logic_server_url = server_address[0];
				Log.i(TAG, "set server fro config:" + server_address[0]);
			}
		}
	}
	
	/**
	 * Creates the shared instance on the first call, which is also the moment server.txt is read;
	 * later calls return that same object.
	 */
	public static ApiHelper instance() {
		if (sInstance == null) {
			sInstance = new ApiHelper();
		}
		
		return sInstance;
	}
	
	/**
	 * Used for JSON bodies: only top-level scalar values are signed, so nested JSONObject or
	 * JSONArray values (such as areaIds in getHotLine) are left out. Example:
	 * {"regionId":"5","lineType":"1","areaIds":[7]} gives "lineType=1&regionId=5", then "&" plus
	 * SIGN_KEY, then MD5. The caller must invoke this before putting "sign" into the object, or
	 * the digest would cover itself.
	 */
	public static String makeVeriSignJson(JSONObject params) {
		Iterator<String> iter = params.keys();
		List<String> keys = new ArrayList<String>();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				Object value = params.get(key);
				if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
					keys.add(key);					
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
			
		}
		
		// Sorting with String natural order makes the pair order independent of JSONObject
		// iteration; it is case-sensitive, so keys with uppercase letters sort ahead of lowercase
		// ones.
		Collections.sort(keys);
		StringBuilder prestr = new StringBuilder();
		String key = null;
		String value = null;
		for (int i = 0; i < keys.size(); i++) {
			key = keys.get(i);
			value = "";
			Object ob = null;
			try {
				// Keys come from params.keys(), so this lookup is expected to succeed; on an
				// exception the pair is skipped.
				ob = params.get(key);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
				continue;
			}
			// Values are stringified with toString, so a number 10 signs as "10" and
			// JSONObject.NULL as "null".
			if (ob != null) {
				value = ob.toString();
			}
			// No "&" after the last pair; the separator before SIGN_KEY is added once after the
			// loop.
			if (i == keys.size() - 1) {
				prestr.append(key).append("=").append(value);
			} else {
				prestr.append(key).append("=").append(value).append("&");
			}
		}
		
		// The unsigned string is written to logcat and to the log file before the suffix is
		// appended.
		Log.i(TAG, "API request params:" + prestr);
		CommonUtils.Log2File("API request params:" + prestr);
		
		prestr.append("&").append(SIGN_KEY);
		
		return DigestUtils.getMD5(prestr.toString());
	}


	/**
	 * Same scheme for form maps: keys sorted, "key=value" joined with "&", then "&" plus SIGN_KEY
	 * and MD5. Example: {startIndex=0, pageSize=10} gives "pageSize=10&startIndex=0" plus the
	 * suffix. Values tagged by JSONArray2String are excluded from the signed text but are still
	 * posted by buildRequestParamsFromMap. Every value must be non-null because isJsonArrayString
	 * calls startsWith on it.
	 */
	public static String makeVeriSign(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		String prestr = "";
		String key = null;
		String value = null;
		
		for (int i = 0; i < keys.size(); i++) {
			key = keys.get(i);
			value = params.get(key);
			if(!isJsonArrayString(value)){
				if (i == keys.size() - 1) {
					prestr = prestr + key + "=" + value;
				} else {
					prestr = prestr + key + "=" + value + "&";
				}
			}

		}
		
		Log.i(TAG, "API request params:" + prestr);
		CommonUtils.Log2File("API request params:" + prestr);
		
		prestr = prestr + "&" + SIGN_KEY;

		return DigestUtils.getMD5(prestr);
	}
	
	/**
	 * Returns false when there is no active network and otherwise that network's isConnected
	 * state; none of the request methods here check it.
	 */
	public static boolean isConnectedNet(Context context) {
        boolean isConnected = false;// 是否网络已连接
        ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            isConnected = ni.isConnected();
             Log.e("TAG", "connected======" + isConnected);
        }
        return isConnected;
    }

	/*
	 * 将JSONArray转换成带"[]"前缀的特殊字符串
	 * */
	public static String JSONArray2String(JSONArray jArr){
		// Example: a JSONArray [1,2] becomes "[][1,2]", which isJsonArrayString recognizes, so
		// makeVeriSign keeps it out of the signature.
		return "[]"+jArr.toString();
		
	}
	
	/*
	 * 判断字符串是否为特殊的JSONArray字符串
	 * */
	public static boolean isJsonArrayString(String str){
		// str must not be null. "[][5]" (length 5) matches, and an empty array encoded as "[][]"
		// (length 4) still matches; "[]" alone or "[]x" is too short.
		return str.startsWith("[]") && str.length()>=4;
	}
	
	/**
	 * Each map entry becomes one form body parameter; the "sign" parameter is added afterwards by
	 * send, not here.
	 */
	private RequestParams buildRequestParamsFromMap(HashMap<String, String> map) {
		RequestParams params = new RequestParams();
		
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		
		return params;
	}
	
	/**
	 * The caller's JSONObject itself gets the "sign" key, and the whole object is then serialized
	 * as UTF-8 and sent as the raw body under a JSON content type.
	 */
	private RequestParams buildJsonRequestParamsFromMap( JSONObject jsonParams ) {
		RequestParams params = new RequestParams();
		//设置传递的参数格式
		params.setContentType("application/json");
		
		//加签
		try {
			jsonParams.put("sign", makeVeriSignJson( jsonParams ));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			//设置传输的json
			HttpEntity entity = new StringEntity( jsonParams.toString(), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return params;
		
	}
	
	/**
	 * Always returns true because the request is only queued; the outcome reaches callback later.
	 * cookie is an opaque int passed back unchanged so callers can tell replies apart. context is
	 * only used to force a new login on HTTP 401 and may be null.
	 */
	private boolean doSend(final Context context, boolean bPostMethod, String serviceUrl, final int cookie, RequestParams params, final ApiResultCallBack callback, final Class<?> parser) {
		
	    // The in-memory token takes priority; the preference fallback covers a fresh process, and
	    // an empty string is sent when neither holds a token.
	    if (!TextUtils.isEmpty(CusbusApp.instance().getUserToken())) {
            params.addHeader(COOKIE, CusbusApp.instance().getUserToken());
        } else {
            String usetoken = SettingManager.getPrefString("usetoken", "");
            params.addHeader(COOKIE, usetoken);
        }
		
		// PB_VERSION carries the app's version name on every request.
		params.addHeader("PB_VERSION", CommonUtils.getVersionName(CusbusApp.instance()));
		
		Log.i(TAG, "API request:" + serviceUrl);
		CommonUtils.Log2File("API request:" + serviceUrl);
		
		// GET or POST is chosen by bPostMethod; every endpoint method shown passes true.
		mHttpUtils.send(bPostMethod ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET, 
				serviceUrl,
				params,
				new RequestCallBack<String>(parser) {
						
				@SuppressLint("DefaultLocale")
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// ret stays null only when the result object could not be created, which
					// selects code -1 and errMsg in the failure call below.
					ApiResult ret = null;
					
					String errMsg = CusbusApp.instance().getString(R.string.unknown_error);
							
					Log.i(TAG, "API result:" + responseInfo.result);
					CommonUtils.Log2File("API result:" + responseInfo.result);
					
					try {
						Class<?> cls = (Class<?>) this.userTag;
						// parser must be a concrete ApiResult subclass with an accessible
						// no-argument constructor, or newInstance throws and the failure path
						// runs.
						ret = (ApiResult) cls.newInstance();
						ret.init(responseInfo.result.toString());
						// A body that parses but reports failure falls through to onFailure with
						// the server's own result code and description.
						if (ret.isSuccess()) {
						    // Only the first Set-Cookie header is kept. It is stored in memory and
						    // in preferences before onSuccess runs, so requests the callback
						    // starts already carry the new token, and the token outlives a
						    // restart.
						    Header[] header = responseInfo.getHeaders("Set-Cookie");
						    if (header != null && header.length > 0) {
						        CusbusApp.instance().setUserToken(header[0].getValue());
						        SettingManager.setPrefString("usetoken", header[0].getValue());
						    }
							callback.onSuccess(ret, cookie);
							// Returning here keeps the shared onFailure call below from also
							// firing after a success.
							return;
						} 
					} catch (InstantiationException e) {
						e.printStackTrace();
						errMsg = "无法实例化";
					} catch (IllegalAccessException e) {
						// IllegalAccessException keeps the default unknown_error text.
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						errMsg = "服务器内部错误";
					} 
						
					// When a result object exists, even if its init threw, the code and
					// description come from it; -1 and errMsg are used only when instantiation
					// failed.
					callback.onFailure(ret == null ? -1 : ret.mResultCode, ret == null ? errMsg : ret.getErrorDescription(), cookie);
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// Transport errors pass the HttpException code and message straight through;
					// the callback runs first, and only then does a 401 with a non-null context
					// force a new login.
					callback.onFailure(error.getExceptionCode(), msg, cookie);
					//session过期，请重新登录
					if(error.getExceptionCode() == 401 && context != null) {
						CusbusApp.instance().forceLogin(context, true);
					}
				}
				}
		);
		
		return true;
		
	}
	
	/**
	 * Signs inside the JSON body rather than adding a form field; only getHotLine uses it.
	 */
	private boolean sendJson(final Context context, boolean bPostMethod, String serviceUrl, final int cookie, JSONObject jsonParam, final ApiResultCallBack callback, final Class<?> parser) {
		RequestParams params = buildJsonRequestParamsFromMap( jsonParam );
		return doSend(context, bPostMethod, serviceUrl, cookie, params, callback, parser);
	}
	/**
	 * A null map sends an empty, unsigned request; otherwise "sign" is computed from the map
	 * before it is added, so it never covers itself. Every caller shown passes a non-null map.
	 */
	private boolean send(final Context context, boolean bPostMethod, String serviceUrl, final int cookie, HashMap<String, String> paramMap, final ApiResultCallBack callback, final Class<?> parser) {
		
		RequestParams params;
		if (paramMap != null) {
			params = buildRequestParamsFromMap(paramMap);
			params.addBodyParameter("sign", makeVeriSign(paramMap));
		} else {
			params = new RequestParams();
		}
		return doSend(context, bPostMethod, serviceUrl, cookie, params, callback, parser);
		
	}
	
	/**
	 * Running shuttle lines in online status, paged by pageSize and startIndex.
	 */
	public boolean getShuttleLine(Context context, final ApiResultCallBack callback, final int cookie, int pageSize, int startIndex, String cityId ) {
		return getBusLine(context, callback, cookie, pageSize, startIndex, cityId, BUSLINE_TYPE_SHUTTLE, BUSLINE_STATE_RUNNING, BUSLINE_SHIFTSTATUE_ONLINE);
	}
	
	/**
	 * bRecruit switches shiftStatus from online (1) to recruit (11).
	 */
	public boolean getShiftLine(Context context, final ApiResultCallBack callback, final int cookie, int pageSize, int startIndex, String cityId, boolean bRecruit ) {
		return getBusLine(context, callback, cookie, pageSize, startIndex, cityId, BUSLINE_TYPE_SHIFT, BUSLINE_STATE_RUNNING, bRecruit ? BUSLINE_SHIFTSTATUE_RECRUIT : BUSLINE_SHIFTSTATUE_ONLINE);
	}
	
	/**
	 * cityId goes through String.valueOf, so a null id is sent and signed as the text "null" under
	 * regionId.
	 */
	public boolean getBusLine(Context context, final ApiResultCallBack callback, final int cookie, int pageSize, int startIndex, String cityId, int lineType, int lineState, int shiftStatus ) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("startIndex", String.valueOf(startIndex));
        paramMap.put("regionId",   String.valueOf(cityId));      
        paramMap.put("lineType",   String.valueOf(lineType));
        paramMap.put("state",      String.valueOf(lineState));
        paramMap.put("shiftStatus",String.valueOf(shiftStatus));
		
        return send(context,
        		true, 
        		logic_server_url + "/PrivateBus/app/ShiftLine/queryByRegionName", 
        		cookie, 
        		paramMap, 
        		callback, 
        		BusLineResult.class);
	
	}


	/**
	 * checkuser is "2" when the number should already be registered and "1" otherwise; the current
	 * time is sent alongside the phone number.
	 */
	public boolean sendVeriSms(Context context, final ApiResultCallBack callback, final int cookie, String phonenumbere, boolean registered) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("phone", phonenumbere);
        paramMap.put("time", CommonUtils.getSystemTime());
        paramMap.put("checkuser", registered ? "2" : "1");
	
        return send(context, true, logic_server_url + "/User/app/sendsms", cookie, paramMap, callback, BasicApiResult.class);
		
	}
	
	/**
	 * The phone number is sent under "name", and the password is DES-encrypted as given, whereas
	 * login hashes it with MD5 before encrypting.
	 */
	public boolean registerUser(Context context, final ApiResultCallBack callback, final int cookie, String phonenumber, String nickname, String password, String veryficationCode) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("name", phonenumber);
        paramMap.put("nickname", nickname);
        try {
			String password_des = DES2.encryptDES(password, DES_KEY);
			paramMap.put("password", password_des);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        paramMap.put("smsCode", veryficationCode);
 
        return send(context, true, logic_server_url + "/User/app/register", cookie, paramMap, callback, BasicApiResult.class);
		
	}
	
	/**
	 * Password is MD5-hashed, then DES-encrypted. If that throws, the method returns false without
	 * sending and the callback is never called. A successful reply's Set-Cookie becomes the
	 * session token in doSend.
	 */
	public boolean login(Context context, final ApiResultCallBack callback, final int cookie, String phonenumber, String password) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("phone", phonenumber);
        try {
			String password_des = DES2.encryptDES(DigestUtils.getMD5(password), DES_KEY);
			paramMap.put("password", password_des);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return send(context, true, logic_server_url + "/User/app/login", cookie, paramMap, callback, LoginResult.class);
		
	}
	
	/**
	 * Only a timestamp is posted; the session being ended is the one in the Cookie header.
	 */
	public boolean logout(Context context, final ApiResultCallBack callback, final int cookie) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("time", CommonUtils.getSystemTime());
		
        return send(context, true, logic_server_url + "/User/app/logout", cookie, paramMap, callback, BasicApiResult.class);
		
	}
	
	/**
	 * Returns false without sending when password encryption throws; otherwise only smsCode and
	 * the encrypted password are posted.
	 */
	public boolean forgetpwd(Context context, final ApiResultCallBack callback, final int cookie, String password, String veryficationCode) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("smsCode", veryficationCode);
        try {
			String password_des = DES2.encryptDES(password, DES_KEY);
			paramMap.put("password", password_des);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
        
        return send(context, true, logic_server_url + "/User/app/forgetpwd", cookie, paramMap, callback, BasicApiResult.class);
		
	}
	
	/**
	 * Only the SMS code and a timestamp are posted; the parsed LoginResult and any Set-Cookie are
	 * handled the same way as in login.
	 */
	public boolean loginWithSms(Context context, final ApiResultCallBack callback, final int cookie, String veriCode) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("smsCode", veriCode);
        paramMap.put("time", CommonUtils.getSystemTime());
        return send(context, true, logic_server_url + "/User/app/loginsms", cookie, paramMap, callback, LoginResult.class);
		
	}
		
	/**
	 * Start and end names are sent twice, also as startPOI and endPOI. Coordinates are stringified
	 * with String.valueOf, e.g. 116.4 becomes "116.4", and longitudes use the key suffix "Lng"
	 * here.
	 */
	public boolean createCustomLine(Context context, final ApiResultCallBack callback, final int cookie, String regionId, String lineType, 
			String startName, double startLon, double startLat, String endName, double endLon, double endLat,
			String goofTimeMinutes, String departTime) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("regionId", regionId);
        paramMap.put("lineType", lineType);
        paramMap.put("startName", startName);
        paramMap.put("startPOI", startName);
        paramMap.put("startLng", String.valueOf(startLon));
        paramMap.put("startLat", String.valueOf(startLat));
        paramMap.put("endName", endName);
        paramMap.put("endPOI", endName);
        paramMap.put("endLng", String.valueOf(endLon));
        paramMap.put("endLat", String.valueOf(endLat));
        paramMap.put("gooffTime", goofTimeMinutes);
        paramMap.put("departTime", departTime);
 
        return send(context, true, logic_server_url + "/PrivateBus/app/CustomerLine/create", cookie, paramMap, callback, BasicApiResult.class);
		
	}
	
	/**
	 * Stations of one line for the given shift time, parsed as LineStationResult.
	 */
	public boolean getLineStations(Context context, final ApiResultCallBack callback, final int cookie, String lineId, String shiftTime) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("lineId", lineId);
        paramMap.put("time", shiftTime);
        return send(context, true, logic_server_url + "/PrivateBus/app/LineStation/query", cookie, paramMap, callback, LineStationResult.class);		
	}
	
	
	/**
	 * Detail of one shift, looked up by shiftId.
	 */
	public boolean getShiftLineById(Context context, final ApiResultCallBack callback, final int cookie, String id) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("shiftId", id);

        return send(context, true, logic_server_url + "/PrivateBus/app/ShiftLine/getDetailInfo", cookie, paramMap, callback, ShiftLineResult.class);		
	}
	
	/**
	 * id is sent as shiftId together with the line id and time.
	 */
	public boolean getRecruitLineStations(Context context, final ApiResultCallBack callback, final int cookie, String id, String lineId, String shiftTime) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("shiftId", id);
        paramMap.put("lineId", lineId);
        paramMap.put("time", shiftTime);

        return send(context, true, logic_server_url + "/PrivateBus/app/LineRecuited/queryDetail", cookie, paramMap, callback, RecruitLineStationResult.class);		
	}
	
	/**
	 * Posts an application to join the recruiting shift identified by id.
	 */
	public boolean applyRecruitLine(Context context, final ApiResultCallBack callback, final int cookie, String id) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("shiftId", id);

        return send(context, true, logic_server_url + "/PrivateBus/app/LineRecuited/add", cookie, paramMap, callback, BasicApiResult.class);		
	}
	
	/**
	 * Asks for the count of applications on the shift, parsed as RecruitAppliedNumResult.
	 */
	public boolean getRecruitAppliedNum(Context context, final ApiResultCallBack callback, final int cookie, String id) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("shiftId", id);

        return send(context, true, logic_server_url + "/PrivateBus/app/LineRecuited/countRecuitedNum", cookie, paramMap, callback, RecruitAppliedNumResult.class);		
	}
	
	
	/**
	 * Amounts go out as decimal strings and sourceFlag is always "2". If tickets or paymentItems
	 * were built with JSONArray2String, they are posted but left out of the signature.
	 */
	public boolean createOrder(Context context, final ApiResultCallBack callback, final int cookie, final int orderType, final int receivableMoney, final long paidMoney, 
			String tickets, String paymentItems) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("orderType", String.valueOf(orderType));
        paramMap.put("receivableMoney", String.valueOf(receivableMoney));
        paramMap.put("paidMoney", String.valueOf(paidMoney));

        paramMap.put("tickets", tickets);
        paramMap.put("paymentItems", paymentItems);
        paramMap.put("sourceFlag", "2");

        return send(context, true, logic_server_url + "/PrivateBus/app/Order/create", cookie, paramMap, callback, CreateOrderResult.class);		
	}
	
	/**
	 * Only a timestamp is sent; the reply is the city list.
	 */
	public boolean getCityList(Context context, final ApiResultCallBack callback, final int cookie) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("time", CommonUtils.getSystemTime());

        return send(context, true, logic_server_url + "/PrivateBus/app/Region/queryCity", cookie, paramMap, callback, CityListResult.class);		
	}
	
	/**
	 * Paged ticket list without a status filter; getTicketsByState calls the same path and adds
	 * "status".
	 */
	public boolean getTickets(Context context, final ApiResultCallBack callback, final int cookie, int pageSize, int startIndex) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("startIndex", String.valueOf(startIndex));
        return send(context, 
        		true, 
        		logic_server_url + "/PrivateBus/app/Ticket/queryPage", 
        		cookie, 	
        		paramMap, 
        		callback, 
        		TicketResult.class);		
	}
	
	/**
	 * ticketState is passed through unchanged as "status".
	 */
	public boolean getTicketsByState(Context context, final ApiResultCallBack callback, final int cookie, int pageSize, int startIndex, String ticketState) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("startIndex", String.valueOf(startIndex));
        paramMap.put("status", ticketState);
        return send(context, 
        		true, 
        		logic_server_url + "/PrivateBus/app/Ticket/queryPage", 
        		cookie, 
        		paramMap, 
        		callback, 
        		TicketResult.class);		
	}
	
	/**
	 * The user's own custom lines, with only a timestamp as parameter.
	 */
	public boolean getMyCustomeLines(Context context, final ApiResultCallBack callback, final int cookie) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("time", CommonUtils.getSystemTime());

        return send(context, true, logic_server_url + "/PrivateBus/app/CustomerLine/query", cookie, paramMap, callback, MyCustomResult.class);		
	}
	
	/**
	 * The int line id is stringified and sent under "id".
	 */
	public boolean deleteCustomeLine(Context context, final ApiResultCallBack callback, final int cookie, int lineId) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("id", String.valueOf(lineId));

        return send(context, true, logic_server_url + "/PrivateBus/app/CustomerLine/delete", cookie, paramMap, callback, BasicApiResult.class);		
	}
	
	/**
	 * Both ints are stringified, e.g. lineId 12 becomes "12".
	 */
	public boolean getBuslinePoints(Context context, final ApiResultCallBack callback, final int cookie, int lineId, int type) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("lineId", String.valueOf(lineId));
        paramMap.put("type", String.valueOf(type));

        return send(context, true, logic_server_url + "/PrivateBus/app/LinePoint/queryByLine", cookie, paramMap, callback, LinePointResult.class);		
	}
	
	/**
	 * A null license is replaced by "" so signing and the form body never meet null; mode is sent
	 * as "type". Longitudes here use the key suffix "Lon", unlike createCustomLine.
	 */
	public boolean getBusLocation(Context context, final ApiResultCallBack callback, final int cookie, String lineId, String license, int mode, String shiftTime) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("lineId", lineId);
        paramMap.put("license", license==null  ? "" : license);
        paramMap.put("type", String.valueOf(mode));
        paramMap.put("time", shiftTime);

        return send(context, true, logic_server_url + "/PrivateBus/app/ShiftLine/findLocation", cookie, paramMap, callback, BusLocationResult.class);		
	}
	
	/**
	 * Geographic line search. Every number is stringified, and the endpoints use "Lon" key names.
	 */
	public boolean searchBusLine(Context context, final ApiResultCallBack callback, final int cookie, int pageSize, int startIndex, String cityId, int type, double startLat, double startLon, double endLat, double endLon ) {
		
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("startIndex", String.valueOf(startIndex));
        paramMap.put("regionId", String.valueOf(cityId));      
        paramMap.put("lineType", String.valueOf(type));      
        paramMap.put("startLat", String.valueOf(startLat));      
        paramMap.put("startLon", String.valueOf(startLon));      
        paramMap.put("endLat", String.valueOf(endLat));      
        paramMap.put("endLon", String.valueOf(endLon));      
 
        return send(context, true, logic_server_url + "/PrivateBus/app/ShiftLine/searchShift", cookie, paramMap, callback, BusLineResult.class);
	
	}
	
	
    /**
     * "img" is added only when image is non-empty, so an absent image is neither posted nor
     * signed; sex is sent as "gender".
     */
    public boolean updateUserInfo(Context context, final ApiResultCallBack callback, final int cookie, String image, String name, String nickname, int sex) {

        HashMap<String, String>  paramMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(image)) {
            paramMap.put("img", image);
        }

        paramMap.put("name", name);
        paramMap.put("nickName", nickname);
        paramMap.put("gender", String.valueOf(sex));

        return send(context, true, logic_server_url + "/User/app/updateinfo", cookie, paramMap, callback, BasicApiResult.class);
    }
	
    /**
     * Coupons of the session's user, with only a timestamp as parameter.
     */
    public boolean getCoupon(Context context, final ApiResultCallBack callback, final int cookie) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("time", CommonUtils.getSystemTime());
        return send(context, true, logic_server_url + "/User/app/querycounpon", cookie, paramMap, callback, CouponResult.class);  
    }

    /**
     * score is clamped to 1..5 before sending: 0 becomes 1, 7 becomes 5, 3 stays 3. A null
     * travelId is sent as "" under "ticketId".
     */
    public boolean createComment(Context context, final ApiResultCallBack callback, final int cookie, String travelId, int score, String comment) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("ticketId", travelId == null ? "" : travelId);
        if (score < 1) {
            score = 1;
        }
        paramMap.put("score", String.valueOf(score > 5 ? 5 : score));
        paramMap.put("content", comment);
        return send(context, true, logic_server_url + "/PrivateBus/app/Comment/create", cookie, paramMap, callback, BasicApiResult.class);  
    }
    
    /**
     * Location of one vehicle, looked up by license alone.
     */
    public boolean getBusLocationLight(Context context, final ApiResultCallBack callback, final int cookie, String license) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("license", license);
        return send(context, true, logic_server_url + "/PrivateBus/app/Vehicle/queryLocationByLicense", cookie, paramMap, callback, LocationResult.class);  
    }

    
    /**
     * Registration data for push delivery, posted under the keys "jRegisterId" and "jAlisa".
     */
    public boolean pushInfo(Context context, final ApiResultCallBack callback, final int cookie, String tag, String registerID, String alias) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("tag", tag);
        paramMap.put("jRegisterId", registerID);
        paramMap.put("jAlisa", alias);
        return send(context, true, logic_server_url + "/PrivateBus/app/Jpush/pushInfo", cookie, paramMap, callback, BasicApiResult.class);  
    }
    
    /**
     * Refund request for one ticket; the reply parses as TicketRefundResult.
     */
    public boolean refundTicket(Context context, final ApiResultCallBack callback, final int cookie, String id) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("ticketId", id);
        return send(context, true, logic_server_url + "/PrivateBus/app/ticket/refund", cookie, paramMap, callback, TicketRefundResult.class);  
    }
    
    /**
     * flag is posted as "shareChannel".
     */
    public boolean shareInfo(Context context, final ApiResultCallBack callback, final int cookie, String flag) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("shareChannel", flag);
        return send(context, true, logic_server_url + "/PrivateBus/app/share/shareInfo", cookie, paramMap, callback, BasicApiResult.class);  
    }
 
    
    /**
     * Banners for a region, parsed as BannerResult.
     */
    public boolean getBanner(Context context, final ApiResultCallBack callback, final int cookie, String regionId) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("regionId", regionId);
        return send(context, true, logic_server_url + "/PrivateBus/app/Banner/getBanner", cookie, paramMap, callback, BannerResult.class);  
    }
    
    /**
     * Hot areas of a region, parsed as HotAreaResult.
     */
    public boolean getHotArea(Context context, final ApiResultCallBack callback, final int cookie, String regionId) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("regionId", regionId);
        return send(context, true, logic_server_url + "/PrivateBus/app/HotArea/getHotArea", cookie, paramMap, callback, HotAreaResult.class);  
    }
    
    
    
    /**
     * Dynamic tags of a region, parsed as TagResult.
     */
    public boolean getTag(Context context, final ApiResultCallBack callback, final int cookie, String regionId) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("regionId", regionId);
        return send(context, true, logic_server_url + "/PrivateBus/app/DynamicTag/getTags", cookie, paramMap, callback, TagResult.class);  
    }
    
    
    
    /**
     * All values arrive as strings and are posted unchanged, with paging under "page" and
     * "pagesize".
     */
    public boolean getLine(Context context, final ApiResultCallBack callback, final int cookie, String latitude, String longitude, String regionId, String lineType, String page, String pagesize) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("regionId", regionId);
        paramMap.put("latitude", latitude);
        paramMap.put("longitude", longitude);
        paramMap.put("lineType", lineType);
        paramMap.put("page", page);
        paramMap.put("pagesize", pagesize);
        return send(context, true, logic_server_url + "/PrivateBus/app/ShiftLine/queryRecommendShift", cookie, paramMap, callback, LineResult.class);  
    }
    
    /**
     * Only endpoint sent as a JSON body. A single area id is parsed as Long and wrapped into a
     * one-element array, e.g. "7" becomes [7], and because it is a nested array it is not signed.
     * A non-numeric id throws before the other fields are put; the exception is logged, and the
     * request still goes out with the fields put so far.
     */
    public boolean getHotLine(Context context, final ApiResultCallBack callback, final int cookie, String areaIds, String regionId, String lineType, String startIndex, String pageSize) {
    	JSONObject jsonObject = new JSONObject();
    	try{
    		if(areaIds != null && !areaIds.equals("")){
    		       List<Long> list= new ArrayList<Long>();
                   list.add(Long.valueOf(areaIds));
        		   jsonObject.put("areaIds", new JSONArray(list));
    		}
            jsonObject.put("regionId", regionId);
            jsonObject.put("lineType", lineType);
            jsonObject.put("startIndex", startIndex);
            jsonObject.put("pageSize", pageSize);
    	}catch(Exception e){
    		Log.e("TAG", e.toString());
    	}
        return sendJson(context, true, logic_server_url + "/PrivateBus/app/ShiftLine/queryByHotArea", cookie, jsonObject, callback, HotAreaLineResult.class);  
    }
    
    /**
     * Calendar of one shift by shiftId, parsed as CalendarTicketResult.
     */
    public boolean getCalendar(Context context, final ApiResultCallBack callback, final int cookie, String id) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("shiftId", id);
        return send(context, true, logic_server_url + "/PrivateBus/app/ShiftLine/getCalendar", cookie, paramMap, callback, CalendarTicketResult.class);  
    }
    
    /**
     * date is posted unchanged to the version check; the reply parses as UpdateVersionResult.
     */
    public boolean getUpDateVersion(Context context, final ApiResultCallBack callback, final int cookie, String date) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("date", date);
        return send(context, true, logic_server_url + "/PrivateBus/app/Version/checkVersion", cookie, paramMap, callback, UpdateVersionResult.class);  
    }
    
    
    /**
     * Advertisement for a region, parsed as AdverticeResult.
     */
    public boolean getAdvertice(Context context, final ApiResultCallBack callback, final int cookie, String regionId) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("regionId", regionId);
        return send(context, true, logic_server_url + "/PrivateBus/app/Banner/getAdvertice", cookie, paramMap, callback, AdverticeResult.class);  
    }
    
    /**
     * Parses into LoginResult like login, so a Set-Cookie on a successful reply also replaces the
     * stored session token.
     */
    public boolean getUserInfo(Context context, final ApiResultCallBack callback, final int cookie, String time) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("time", time);
        return send(context, true, logic_server_url + "/User/app/getUserInfo", cookie, paramMap, callback, LoginResult.class);  
    }
    
    /**
     * Posts the given time and parses the reply as LastTicketResult.
     */
    public boolean getTicketIcon(Context context, final ApiResultCallBack callback, final int cookie, String time) {
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        paramMap.put("time", time);
        return send(context, true, logic_server_url + "/PrivateBus/app/Ticket/getLastTicket", cookie, paramMap, callback, LastTicketResult.class);  
    }
    
    
}
