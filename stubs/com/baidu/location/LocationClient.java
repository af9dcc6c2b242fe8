/* Stand-in for the Baidu map, location and search SDK, which no registry serves (a renderer, a device and a search server). */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the device's position from Android's LocationManager (GPS) and names its city and address
 * by the nearest place of the place data.
 */
public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void unRegisterLocationListener(BDLocationListener l) {
		listeners.remove(l);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.scanSpan, 1000), 0, this,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			started = false;
			return;
		}
		requestLocation();
	}

	public void stop() {
		if (started) {
			started = false;
			manager.removeUpdates(this);
		}
	}

	public int requestLocation() {
		try {
			final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				// Like the SDK, the fix comes later on the main thread, never inside the call.
				main.postDelayed(new Runnable() {
					@Override
					public void run() {
						onLocationChanged(last);
					}
				}, Math.max(option.scanSpan, 1000));
				return 0;
			}
		} catch (SecurityException e) {
			// no position without the permission
		}
		return 6;
	}

	@Override
	public void onLocationChanged(Location location) {
		PoiInfo near = Places.nearest(new LatLng(location.getLatitude(), location.getLongitude())).get(0);
		BDLocation loc = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
				near.city, near.city + near.address);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(loc);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
