/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as an Intent result.
 * onCreate starts locating through the MyLocationManager singleton. Each fix in onReceiveLocation
 * centers the map and runs a reverse geocode. Loading the map or finishing a pan also runs a
 * reverse geocode on the map center. The POI list from each result fills MyAdapter. Tapping a row
 * recenters the map and marks that row current. Its confirm view then sends the name, address,
 * city and coordinates back through setResult.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.R;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerActivity extends Activity implements OnGetGeoCoderResultListener,
		View.OnClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback,
		AdapterView.OnItemClickListener, BDLocationListener {

	/**
	 * Each failed fix raises the count. Failures 1 to 4 schedule another attempt, and the fifth (5
	 * < 5 is false) falls back to the last known position.
	 */
	private static final int LOCATION_RETRY = 5;
	private static final String  TAG = "LocationPickerActivity";
	//定位相关
	GeoCoder mSearch = null;
	BaiduMap mBaiduMap = null;
	MapView mMapView = null;
	/**
	 * Holds the last reverse geocode that came back without error. It is read only to add the city
	 * when a choice is confirmed.
	 */
	ReverseGeoCodeResult mLastResult;

	ListView mListView;
	MyAdapter mLocAdapter;

	/**
	 * Counts failed fixes in the current locating round. It is reset each time locating is started
	 * from this class.
	 */
	private int mRetry = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresspicker);

		mListView = (ListView) findViewById(R.id.listview);
		mLocAdapter = new MyAdapter(this);
		mListView.setEmptyView(findViewById(R.id.emptyview));
		mListView.setAdapter(mLocAdapter);
		mListView.setOnItemClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		View locBtn = findViewById(R.id.myloc);
		locBtn.setOnClickListener(this);

		findViewById(R.id.returnback).setOnClickListener(this);
		findViewById(R.id.searchframe).setOnClickListener(this);

		// The listener is registered before locating starts, so the first fix reaches
		// onReceiveLocation.
		MyLocationManager.getInstance().registerLocationListener(this);
		MyLocationManager.getInstance().startLocation();
		mRetry = 0;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.i(TAG, "geo result received...");
		// A null result or any error code leaves both the list and mLastResult unchanged.
		if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poi = result.getPoiList();
			// Logs the first POI's address, or "no result" when the list is null or empty.
			Log.i(TAG, "geo result: " + ((poi != null && poi.size()>0) ? poi.get(0).address : "no result"));
			mLastResult = result;
			// A null POI list keeps the rows from earlier, even though mLastResult already points
			// at this newer result.
			if (poi!=null) {
				mLocAdapter.setData(poi);
				mLocAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.myloc) {
			MyLocationManager.getInstance().startLocation();
			mRetry = 0;
		} else if (v.getId() == R.id.confirm) {
			Intent result = new Intent();
			// The chosen row is the one mCurItem marks. The confirm view is visible only in that
			// row, so this branch runs only when the list has items.
			PoiInfo poi = (PoiInfo)mLocAdapter.getItem(mLocAdapter.mCurItem);
			result.putExtra("locName", poi.name);
			result.putExtra("locAddr", poi.address);
			if (mLastResult != null) {
				// The city is added only after at least one reverse geocode has succeeded.
				result.putExtra("locCity", mLastResult.getAddressDetail().city);
			}
			// The coordinates go back as doubles under "locLat" and "locLng". onActivityResult
			// reads the same keys from the search screen's result.
			result.putExtra("locLat", poi.location.latitude);
			result.putExtra("locLng", poi.location.longitude);
			setResult(Activity.RESULT_OK, result);
			finish();
		} else if (v.getId() == R.id.returnback) {
			finish();
		} else if (v.getId() == R.id.searchframe){
			Intent i = new Intent(this, LocationSearchActivity.class);
			startActivityForResult(i, 1);
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	private void doSearch() {
		// Searches at the current map center, which is what the user has panned to.
		doSearch(mBaiduMap.getMapStatus().target.latitude,mBaiduMap.getMapStatus().target.longitude);
	}
	
	/**
	 * do reverse geo search
	 * @param lat
	 * @param lng
	 */
	private void doSearch(double lat, double lng) {
		LatLng loc = new com.baidu.mapapi.model.LatLng(lat, lng);
		ReverseGeoCodeOption rgOption = new ReverseGeoCodeOption();
		rgOption.location(loc);
		// The search is asynchronous. Its answer arrives in onGetReverseGeoCodeResult through the
		// listener set in onCreate.
		mSearch.reverseGeoCode(rgOption);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		Log.i(TAG, "map status change finish...");
		doSearch();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapLoaded() {
		Log.i(TAG, "map loaded...");
		doSearch();
	}

	@Override
	protected void onPause() {
		// MapView needs the activity's pause, resume and destroy events forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and locating stopped before the searcher and the map are
		// destroyed and the fields are cleared.
		MyLocationManager.getInstance().unRegisterLocationListener(this);
		MyLocationManager.getInstance().stopLocation();
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mMapView.onDestroy();
		// With the map view cleared, onReceiveLocation returns at once for any fix delivered after
		// destruction.
		mMapView = null;
		mBaiduMap = null;
		super.onDestroy();
	}

	/**
	 * item view holder.
	 *
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView address;
		public TextView confirm;
	}

	/**
	 * Item adapter for the location list
	 *
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * setData swaps in the caller's list by reference and does not copy it.
		 */
		public List<PoiInfo> mData = new ArrayList<PoiInfo>();
		private LayoutInflater mInflater;
		/**
		 * Index of the highlighted row. It starts at 0, so the first POI is preselected.
		 */
		public int mCurItem = 0;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void setData(List<PoiInfo> data) {
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is offered. The holder is kept in the
			// view's tag so later calls skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_address, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.address = (TextView) convertView.findViewById(R.id.address);

				holder.confirm = (TextView) convertView.findViewById(R.id.confirm);
				holder.confirm.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(mData.get(position).name);
			holder.address.setText(mData.get(position).address);
			// Recycled rows must have their visibility set again, otherwise a stale confirm button
			// could show on a row that isn't selected.
			holder.confirm.setVisibility(position == mCurItem?View.VISIBLE:View.INVISIBLE);
			// Clicks go to the activity's onClick, which matches R.id.confirm.
			holder.confirm.setOnClickListener(LocationPickerActivity.this);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The map moves to the tapped POI, and the row is redrawn as the current one.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mLocAdapter.mData.get(position).location));
		mLocAdapter.mCurItem = position;
		mLocAdapter.notifyDataSetChanged();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d(TAG, "receive location...");
		if (mMapView == null)
			return;
		LatLng ll = null;
		// A fix counts as failed when it is null or when both coordinates are below 0.00001.
		if (location == null || (location.getLatitude()<0.00001 && location.getLongitude()<0.00001)) {
			mRetry++;
			if (mRetry < LOCATION_RETRY) {
				Log.d(TAG, "location fail, retry...");
				//delay 0.5 sec, then retry.
				mMapView.postDelayed(new Runnable() {
					@Override
					public void run() {
						MyLocationManager.getInstance().startLocation();
					}
				}, 500);
				return;
			} else {
				Log.d(TAG, "use last known location...");
				MyLocationManager.getInstance().stopLocation();
				// If no last known position exists, ll stays null and the map is left as it is.
				ll = MyLocationManager.getInstance().getLastKnowLatLng();
			}
		} else {
			Log.d(TAG, "get location successfully...");
			ll = new LatLng(location.getLatitude(), location.getLongitude());
		}
		if (ll != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location != null ? location.getRadius() : 0)
					// 方向固定为 90，顺时针 0-360
					.direction(90).latitude(ll.latitude).longitude(ll.longitude).build();
			mBaiduMap.setMyLocationData(locData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			doSearch(ll.latitude, ll.longitude);
			Log.i(TAG, "Receive location:" + ll.latitude+"/"+ll.longitude);
			// Locating stops after one usable position. The my-location button restarts it and
			// resets the retry count.
			MyLocationManager.getInstance().stopLocation();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// requestCode is not checked, since this class starts only request 1. A missing extra
			// falls back to the AppConsts default coordinates.
			double lat = data.getDoubleExtra("locLat", AppConsts.DEFAULT_LATITUDE);
			double lng = data.getDoubleExtra("locLng", AppConsts.DEFAULT_LONGITUDE);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
			mBaiduMap.animateMapStatus(u);
		}
	}
}
