/*
 * Application object that the rest of the app reaches through instance(), which is set in
 * onCreate. At startup it initializes the map and push SDKs, reads the first-run and region
 * preferences, and registers a connectivity receiver. When a network is present it requests the
 * city list (cookie 3), a location fix and user info (cookie 1). Results come back to onSuccess by
 * cookie. A user-info result queues handler message 1, which waits for the push registration id
 * and any pending location. It then reports the city tag to the server (cookie 2) and sets the
 * JPush alias and tags. A location result updates the stored region and broadcasts a city change
 * once the main UI is shown.
 */
package com.ralrizo.cusbus;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CalendarTicketResult;
import com.ralrizo.cusbus.api.result.CityListResult;
import com.ralrizo.cusbus.api.result.LoginResult;
import com.ralrizo.cusbus.entity.SortCityInfo;
import com.ralrizo.cusbus.entity.UserInfo;
import com.ralrizo.cusbus.ui.MyLocationManager;
import com.ralrizo.cusbus.ui.login.LoginActivity;
import com.ralrizo.cusbus.util.CommonUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CusbusApp extends Application implements ApiResultCallBack, MyLocationManager.LocationCallback{
	private static final String TAG = "CusbusApp";
	
	/**
	 * SettingManager reads preferences through instance(), so no preference access works before
	 * onCreate assigns this.
	 */
	private static CusbusApp sInstance = null;
	private UserInfo mUserInfo = new UserInfo();
	private String regionId = AppConsts.DEFAULT_REGION_ID;
	/**
	 * Set from the "FirstRun" preference; a missing key defaults to "1", so a fresh install counts
	 * as a first run.
	 */
	private boolean mFirstRun = true;
	private boolean mGotLocation = false;
	private boolean mWaitLocation = false;
	/**
	 * Milliseconds of the last location start; 0 lets the first request pass the MIN_LOC_INTERVAL
	 * test.
	 */
	private long mStartLocationTime = 0;
	/**
	 * Starts true, so the receiver reruns the startup requests only after it has seen the network
	 * go away.
	 */
	private boolean mHasNetwork = true;
	/**
	 * Volatile because the broadcast thread in onLocationResult polls it while setMainUIShow
	 * writes it from another thread.
	 */
	private volatile boolean mMainUIShow = false;
	/**
	 * Starts at 0, so needRefreshTicket is true until setRefreshTicket is called.
	 */
	private long mLastRefreshTicket = 0;
	private boolean isHotline = false;
	private String userToken;
	
	private CalendarTicketResult calendarTicket;
	
	private String mPushRegId;

	@Override
	public void onCreate() {
	    sInstance = this;
	    //初始化百度地图
        SDKInitializer.initialize(this);
        //初始化极光推送
        JPushInterface.init(this);


	  mFirstRun = SettingManager.getPrefString("FirstRun", "1").equals("1");
	  regionId = SettingManager.getPrefString("region", AppConsts.DEFAULT_REGION_ID);

	  /*网络检测*/
	  IntentFilter filter = new IntentFilter();
	  filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	  registerReceiver(mNetworkChangeReceiver, filter);
	  
	  // Without a network these startup requests are skipped. The receiver retries the city list,
	  // location and user info once the network returns.
	  if(CommonUtils.isNetworkAviable(this)){
		  initCityData();
		  startLocationifNeed(false);
		  getUserInfoFromNet();
	  }	  
	}
	
	/** 初始化城市列表*/
	private void initCityData(){
		ApiHelper.instance().getCityList(this, this, 3);
	}
	
	// light weight check. If required, will send a location request
	public void startLocationifNeed(boolean force){
		// The first gate ignores force. If the stored time is under 1800000 ms (30 min) old, the
		// method returns; otherwise it stores now before the second check. For example, a fix
		// stored 10 minutes ago blocks even a forced request.
		long lastLocation = SettingManager.getPrefLong(SettingManager.Settings.LASTLOCATION, 0);
		if(System.currentTimeMillis() - lastLocation < 1800000)
			return;
		else
			SettingManager.setPrefLong(SettingManager.Settings.LASTLOCATION, System.currentTimeMillis());
		// Needs force or no fix yet, plus more than 60 s since the last start; mWaitLocation then
		// holds back the push handler.
		if((force || !mGotLocation)  && System.currentTimeMillis() - mStartLocationTime > AppConsts.MIN_LOC_INTERVAL){
			MyLocationManager.getInstance().startLocation(this);
			mWaitLocation = true;
			mStartLocationTime = System.currentTimeMillis();
		}
	}
	public void getUserInfoFromNet(){	
		// Cookie 1 sends the result to the branch of onSuccess that treats it as a LoginResult.
		ApiHelper.instance().getUserInfo(null, this, 1, System.currentTimeMillis()+"");
	}
	
	private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			// A null NetworkInfo counts as no network and clears mHasNetwork.
			if (netInfo != null && netInfo.isAvailable()) {
				String name = netInfo.getTypeName();
				Log.d(TAG, "Network available:" + name);
				CommonUtils.Log2File("Network available:" + name);
				if(!mHasNetwork){
					mHasNetwork = true;
					initCityData();
					startLocationifNeed(false);
					getUserInfoFromNet();
				}
			} else {
				Log.d(TAG, "No available network!");
				CommonUtils.Log2File("Network not available!");
				mHasNetwork = false;
			}
		}
	};

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// Cookies: 1 is user info, 2 is the push-info report, 3 is the city list; any other cookie
		// is ignored.
		if(cookie == 1){
			Log.d(TAG, "login successfully...");
			CommonUtils.Log2File("login successfully...");
			CusbusApp.instance().updateUserInfo(((LoginResult)ret).userinfo);
		} else if(cookie == 2){
			Log.i(TAG, "pushInfo success");
			CommonUtils.Log2File("pushInfo success");
		} else if(cookie == 3){
			//将城市列表排序
			CityListResult result = (CityListResult)ret;
			List<SortCityInfo> list = result.citylist;
			// The list is sorted in place by SortCityInfo's natural order before MyLocationManager
			// indexes it.
			Collections.sort(list);
			MyLocationManager.getInstance().updateCityInfoMap(list);
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
	}

	public static CusbusApp instance() {
	    // The assert only runs when assertions are enabled; otherwise a call before onCreate
	    // returns null.
	    assert (sInstance != null):"too early!";
	    return sInstance;
	  }
	
	public void setUserToken(String userToken){
		this.userToken = userToken;
	}
	
	public String getUserToken(){
		return userToken;
	}

	//get信息或登录成功后，返回的用户信息
	public void updateUserInfo(UserInfo userinfo){
		mUserInfo = userinfo;
		// Each call queues its own message 1 after 5 s, so repeated updates each trigger a push
		// registration.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 5000);
	}
	
	public UserInfo getUserInfo(){
		return mUserInfo;
	}
	
	public void setRegion(String region) {
	  regionId = region;
	  SettingManager.setPrefString("region", regionId);
	}
	
	public String getRegion(){
		return regionId;
	}
	
	public boolean isFirstRun(){
	  return mFirstRun;
	}
	
	public void setFirstRun(boolean val){
	  mFirstRun = val;
	}
	
	public void forceLogin(Context context, boolean forceLogin){
		Intent intent = new Intent(this, LoginActivity.class);
		context.startActivity(intent);
	}
	    
	/**
	 * Code 6002 re-queues message 1 after 300 s; other nonzero codes are only logged.
	 */
	private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				CommonUtils.Log2File(logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 300s.";
				Log.i(TAG, logs);
				CommonUtils.Log2File(logs);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000 * 300);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
				CommonUtils.Log2File(logs);
			}
		}
	};
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// A wait older than 60 s is abandoned. For example, a location started 70 s ago no
				// longer delays the push.
				if(mWaitLocation && System.currentTimeMillis() - mStartLocationTime > AppConsts.MIN_LOC_INTERVAL)
					mWaitLocation = false;
				
				// The handler retries every 30 s until setPushId has supplied an id and no
				// location is pending.
				if(TextUtils.isEmpty(mPushRegId) || mWaitLocation){
					String logs = "push register not completed. Try again after 30s.";
					Log.i(TAG, logs);
					CommonUtils.Log2File(logs);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000 * 30);
					return;
				}
				do {
					String city = "北京";
					// If the region code is missing from the city map, for example before the city
					// list loads, the tag stays "北京".
					SortCityInfo cityInfo = MyLocationManager.getInstance().getCityInfoByCode(regionId);
					if(cityInfo != null) city = cityInfo.cityNameCn;
					
					ApiHelper.instance().pushInfo(null, CusbusApp.this, 2,
							String.format("['%s']", city), mPushRegId, mUserInfo.phone );
					Log.i(TAG, "set Alias:" + mUserInfo.phone  + " tag:" + city);
					Set<String> tags = new HashSet<String>();
					tags.add(city);
					CommonUtils.Log2File("set Alias:" + mUserInfo.phone  + " tag:" + city);
					JPushInterface.setAliasAndTags(getApplicationContext(), mUserInfo.phone, tags, mTagAliasCallback);
				}while(false); 
			}
		}
	};
	
	@Override
	public void onLocationResult() {
		//地址更新
		CommonUtils.Log2File("City changed, GPS CITY:" + MyLocationManager.getInstance().getGpsCityCn() + 
				" code:" + MyLocationManager.getInstance().getGpsCityCode());
		String oldRegion = getRegion();
		// The GPS city code replaces the region and is persisted through setRegion.
		setRegion(MyLocationManager.getInstance().getGpsCityCode());
		MyLocationManager.getInstance().stopLocation(this);//定位一次就关闭
		// The broadcast goes out only on a later run and only when the city code actually changed.
		if(!isFirstRun() && !oldRegion.equals(getRegion())){//如果之前有定位过
			CommonUtils.Log2File("city changed, send broadcast...");
			final Intent intent = new Intent(AppConsts.ACTION_LOCATION_CHANGED);
			intent.putExtra("cityName", MyLocationManager.getInstance().getGpsCityCn());
			new Thread(new Runnable() {//等待  主界面  打开后再，通知其它界面
				
				@Override
				public void run() {
					// Polls every 500 ms; if interrupted, it stops waiting and broadcasts at once.
					try {
						while(!mMainUIShow) Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
					sendBroadcast(intent);
				}
			}).start();
		}
		// Once set, non-forced startLocationifNeed calls no longer start location.
		mGotLocation = true;
		mWaitLocation = false;
	}
	
	public void setPushId(String regId){
		mPushRegId = regId;
	}
	
	public String getPushId(){
		return mPushRegId;
	}

	public void setMainUIShow(boolean value) {
		this.mMainUIShow = value;
	}
	
	public void setRefreshTicket(long refreshTime){
		mLastRefreshTicket = refreshTime;
	}
	
	public boolean needRefreshTicket(){
		// True when more than 3600000 ms (one hour) has passed since the last recorded refresh.
		return System.currentTimeMillis() - mLastRefreshTicket > 3600000;
	}

	
	public CalendarTicketResult getCalendarTicket() {
		return calendarTicket;
	}

	
	public void setCalendarTicket(CalendarTicketResult calendarTicket) {
		this.calendarTicket = calendarTicket;
	}

	
	public boolean isHotline() {
		return isHotline;
	}

	
	public void setIsHotline(boolean isHotline) {
		this.isHotline = isHotline;
	}
}
