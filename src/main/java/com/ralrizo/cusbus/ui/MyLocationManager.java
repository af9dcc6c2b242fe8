/*
 * Wraps one shared Baidu LocationClient behind a lazily created singleton, turning each location
 * fix into a saved last-known position and a GPS city code. Fixes arrive in onReceiveLocation,
 * which stores latitude and longitude as preference strings, matches the reported city or address
 * against cityMap, saves the matched code and then notifies each registered LocationCallback.
 * cityMap starts empty and only gains entries through updateCityInfoMap, so it must be filled
 * before a fix can resolve to anything but the default region. Callers register callbacks and
 * start the client through startLocation; destroy releases the client and clears the singleton.
 */
package com.ralrizo.cusbus.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.entity.SortCityInfo;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyLocationManager implements BDLocationListener {
	
	private static final String TAG = "MyLocationManager";
	/**
	 * Created by getInstance and cleared by destroy, after which the next getInstance builds a new
	 * client.
	 */
	private static MyLocationManager locManager;
	private LocationClient mLocClient;
	/**
	 * Callbacks told after each accepted fix; startLocation keeps them free of duplicates.
	 */
	private ArrayList<LocationCallback> listenerList;
	private HashMap<String, SortCityInfo> cityMap;
	
	private MyLocationManager() {
		this.cityMap = new HashMap<String, SortCityInfo>();
		getCityMap();
		mLocClient = new LocationClient(CusbusApp.instance());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Sets the interval between fixes to 1000 ms while the client runs.
		option.setScanSpan(1000);
		// Address data is needed because onReceiveLocation matches city names against both getCity
		// and getAddrStr.
		option.setIsNeedAddress(true);	
		mLocClient.setLocOption(option);
		listenerList = new ArrayList<LocationCallback>();
	}

	public interface LocationCallback {
		public void onLocationResult();
	}

	public boolean containListener(LocationCallback l) {
		return listenerList.contains(l);
	}

	public void destroy() {
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(this);
			mLocClient = null;
		}
		locManager = null;
	}
	
	public SortCityInfo getCityInfoByCode(String code) {
		return getCityMap().get(code);
	}

	public void startLocation() {
		mLocClient.start();
	}

	public void startLocation(LocationCallback loc) {
		if (listenerList.contains(loc) == false)
			listenerList.add(loc);
		mLocClient.start();
	}

	public void requestLocation() {
		mLocClient.requestLocation();
	}

	public void stopLocation() {
		mLocClient.stop();
	}

	/**
	 * Stops the shared client outright, so callbacks still in listenerList also stop receiving
	 * fixes until the client is started again.
	 */
	public void stopLocation(LocationCallback loc) {
		mLocClient.stop();
		listenerList.remove(loc);
	}
	
	public HashMap<String, SortCityInfo> getCityMap() {
		return cityMap;
	}
	
	/**
	 * Returns null when no current city code is stored or the code has no entry in cityMap.
	 */
	public String getCurrentCityCn() {
		String result = null;
		String code = getCurrentCityCode();
		if (!StringUtil.isEmptyString(code)) {
			if (getCityMap().containsKey(code)) {
				result = getCityMap().get(code).cityNameCn;
			}
		}
		return result;
	}

	public String getCurrentCityCode() {
		return SettingManager.getPrefString("pref.key.current.city.code", null);
	}

	public String getGpsCityCn() {
		String code = getGpsCityCode();
		String result = "北京";
		// A code missing from cityMap, including while the map is still empty, leaves the literal
		// "北京" as the result.
		if (getCityMap().containsKey(code)) {
			result = getCityMap().get(code).cityNameCn;
		}
		return result;
	}

	public String getGpsCityCode() {
		return SettingManager.getPrefString("pref.key.gps.city.code", AppConsts.DEFAULT_REGION_ID);
	}

	public static MyLocationManager getInstance() {
		if (locManager == null) {
			locManager = new MyLocationManager();
		}
		return locManager;
	}

	public LatLng getLastKnowLatLng() {
		LatLng latLng = null;
		try{
			String lat = SettingManager.getPrefString("pref.last.know.lat", "0.0");
			String lng = SettingManager.getPrefString("pref.last.know.lng", "0.0");
			double dlat = Double.valueOf(lat);
			double dlng = Double.valueOf(lng);
			// A stored "0.0" for either coordinate, which is also the default, means no fix has
			// been saved, so null is returned; an unparseable string also ends as null through the
			// catch.
			if (dlat != 0.0 && dlng != 0.0) {
				latLng = new LatLng(dlat, dlng);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return latLng;
	}

	public void setCurrentCityCode(String code) {
		SettingManager.setPrefString("pref.key.current.city.code", code);
	}

	private void setGpsCityCode(String code) {
		SettingManager.setPrefString("pref.key.gps.city.code", code);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mLocClient.registerLocationListener(listener);
	}
	
	public void unRegisterLocationListener(BDLocationListener listener) {
		mLocClient.unRegisterLocationListener(listener);
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// Drops fixes whose latitude and longitude are both below 0.0001, such as a 0,0 result, so
		// they don't overwrite the saved position.
		if (loc.getLatitude() < 0.0001 && loc.getLongitude() < 0.0001)
			return;
		String locStr = "LOC:city:" + loc.getCity() + " code:"+loc.getCityCode()+" addr:" + loc.getAddrStr();
		CommonUtils.Log2File(locStr);
		SettingManager.setPrefString(
				"pref.last.know.lat",
				String.valueOf(loc.getLatitude()));
		SettingManager.setPrefString(
				"pref.last.know.lng",
				String.valueOf(loc.getLongitude()));
		
		// Stays at the default region when no city name matches or cityMap is empty.
		String code = AppConsts.DEFAULT_REGION_ID;
		Iterator<Map.Entry<String, SortCityInfo>> it = cityMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, SortCityInfo> s = it.next();
			String loc_city = loc.getCity();
			String loc_addr = loc.getAddrStr();
			// A substring match on the city is tried before one on the full address, and the first
			// entry to match ends the loop; HashMap order is unspecified, so when two names both
			// match, hash order picks the winner.
			if (loc_city != null && loc_city.contains(s.getValue().cityNameCn)) {
				code = s.getKey();
				break;
			} else if (loc_addr != null && loc_addr.contains(s.getValue().cityNameCn)) {
				code = s.getKey();
				break;
			}
		}
		setGpsCityCode(code);
		// Callbacks run in registration order with no arguments, so they must read the saved code
		// and position back through the getters.
		for (int i = 0; i < listenerList.size(); i++) {
			listenerList.get(i).onLocationResult();
		}
	}

	/**
	 * Entries are keyed by cityCode; a repeated code replaces the earlier entry, and existing
	 * entries are never removed.
	 */
	public void updateCityInfoMap(List<SortCityInfo> data) {
		for (SortCityInfo c : data) {
			String key = c.cityCode;
			cityMap.put(key, c);
		}
	}

}
