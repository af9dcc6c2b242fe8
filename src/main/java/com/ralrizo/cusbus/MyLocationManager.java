/*
 * Keeps one lazily created instance that configures a Baidu LocationClient (GPS on, bd09ll
 * coordinates, 1000 ms scan span, address wanted) and takes its fixes itself. A city table is read
 * from the asset city_list.txt into a map keyed by city code. Each usable fix is saved as the last
 * known lat/lng in preferences and matched against the table's city names to choose a GPS city
 * code. Then every callback added through startLocation(listener) is notified. destroy clears both
 * the client and the instance, so the next getInstance builds a new one.
 */
package com.ralrizo.cusbus;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.ralrizo.cusbus.entity.SortCityInfo;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocationManager implements BDLocationListener {
	/**
	 * Callbacks get no arguments; they fire only after the fix and the GPS city code have been
	 * written to preferences, so those getters already show the new fix.
	 */
	public interface LocationCallback {
		public void onLocationResult();
	}

	private static MyLocationManager locManager;

	private LocationClient mLocClient;

	private ArrayList<LocationCallback> listenerList;

	/**
	 * Filled by the constructor's getCityMap call; onReceiveLocation scans this field directly.
	 */
	private HashMap<String, SortCityInfo> cityMap = new HashMap<String, SortCityInfo>();

	/**
	 * Loads the city table before any fix can arrive, so onReceiveLocation has names to match.
	 */
	private MyLocationManager() {
		this.getCityMap();
		mLocClient = new LocationClient(CusbusApp.instance());
		mLocClient.registerLocationListener(this); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);

		listenerList = new ArrayList<MyLocationManager.LocationCallback>();
	}

	public boolean containListener(LocationCallback listener) {
		return listenerList.contains(listener);
	}

	public void destroy() {
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(this); // 注销掉监听
			mLocClient = null;
		}
		locManager = null;
	}

	public SortCityInfo getCityInfoByCode(String cityCode) {
		return getCityMap().get(cityCode);
	}

	public void startLocation() {
		mLocClient.start();
	}

	/**
	 * Duplicates are not checked, so a callback added twice is called twice for each fix.
	 */
	public void startLocation(LocationCallback listener) {
		listenerList.add(listener);
		mLocClient.start();
	}

	public void requestLocation() {
		mLocClient.requestLocation();
	}

	public void stopLocation() {
		mLocClient.stop();
	}

	/**
	 * Stops the shared client for everyone, not just for this listener.
	 */
	public void stopLocation(LocationCallback listener) {
		mLocClient.stop();
		listenerList.remove(listener);
	}

	public HashMap<String, SortCityInfo> getCityMap() {
		// Parses only while the map is empty; if parsing throws, the map stays empty and the next
		// call tries again.
		if (cityMap == null || cityMap.size() == 0) {
			String sortCity = CommonUtils.getFromAssets(
					CusbusApp.instance(), "city_list.txt");
			try {
				JSONArray cityArr = new JSONArray(sortCity);

				int cityCount = cityArr.length();
				for (int i = 0; i < cityCount; i++) {
					JSONObject cityObj = cityArr.optJSONObject(i);
					SortCityInfo cityInfo = new SortCityInfo();
					cityInfo.cityCode = cityObj.optString("code");
					cityInfo.cityNameCn = cityObj.optString("city");
					cityInfo.sort = cityObj.optString("sort");
					// Entries with the same code overwrite earlier ones, and a missing "code"
					// field gives an empty-string key.
					cityMap.put(cityInfo.cityCode, cityInfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cityMap;
	}

	public String getCurrentCityCn() {
		String currCode = getCurrentCityCode();
		String cityCn = null;
		// Gives null when no current code is stored or the code is not in the table.
		if (!StringUtil.isEmptyString(currCode) && getCityMap().containsKey(currCode)) {
			cityCn = getCityMap().get(currCode).cityNameCn;
		}
		return cityCn;
	}

	public String getCurrentCityCode() {
		return SettingManager.getPrefString(
				"pref.key.current.city.code", null);
	}

	public String getGpsCityCn() {
		String cityCode = getGpsCityCode();
		// Uses the fixed name when the stored code, default "110000", is not in the table.
		return getCityMap().containsKey(cityCode) ? getCityMap().get(cityCode).cityNameCn : "北京";
	}
	
	public String getGpsCityCode() {
		return SettingManager.getPrefString(
				"pref.key.gps.city.code", "110000");
	}

	public static MyLocationManager getInstance() {
		if (locManager == null) {
			locManager = new MyLocationManager();
		}
		return locManager;
	}

	/**
	 * Coordinates are stored as strings. A missing value, a zero on either axis, or a parse
	 * failure (logged) gives null.
	 */
	public LatLng getLastKnowLatLng() {
		LatLng lastKnow = null;
		try {
			double lastLat = Double.valueOf(SettingManager
					.getPrefString("pref.last.know.lat", "0.0"));
			double lastLng = Double.valueOf(SettingManager
					.getPrefString("pref.last.know.lng", "0.0"));

			if (lastLat != 0.0 && lastLng != 0.0) {
				lastKnow = new LatLng(lastLat, lastLng);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lastKnow;
	}

	public void setCurrentCityCode(String cityCode) {
		SettingManager.setPrefString(
				"pref.key.current.city.code", cityCode);
	}

	private void setGpsCityCode(final String cityCode) {
		SettingManager.setPrefString(
				"pref.key.gps.city.code", cityCode);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mLocClient.registerLocationListener(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mLocClient.unRegisterLocationListener(listener);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// Drops a fix whose latitude and longitude are both below 0.0001, e.g. (0.0, 0.0): nothing
		// is stored and no callbacks fire.
		if (location.getLatitude() < 0.0001 && location.getLongitude() < 0.0001) {
		} else {
			SettingManager.setPrefString(
					"pref.last.know.lat",
					String.valueOf(location.getLatitude()));
			SettingManager.setPrefString(
					"pref.last.know.lng",
					String.valueOf(location.getLongitude()));

			// Kept when getCity() is null or no table name matches.
			String locCtyCode = "110000";
			Iterator<Map.Entry<String, SortCityInfo>> cityIter = cityMap.entrySet().iterator();
			while (cityIter.hasNext()) {
				Map.Entry<String, SortCityInfo> cityEntry = cityIter.next();
				String city = location.getCity();
				// Substring match: the located city string must contain the table's name, and the
				// first hit in HashMap order wins.
				if (city != null && city.contains(cityEntry.getValue().cityNameCn)) {
					locCtyCode = cityEntry.getKey();
					break;
				}
			}
			setGpsCityCode(locCtyCode);

			for (int i = 0; i < listenerList.size(); i++) {
				LocationCallback listener = listenerList.get(i);
				listener.onLocationResult();
			}
		}
	}

}
