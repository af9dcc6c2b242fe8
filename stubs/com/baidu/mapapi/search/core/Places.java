/* Stand-in for the Baidu map, location and search SDK, which no registry serves (a renderer, a device and a search server). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The named places the search and location stand-ins answer from (places.json beside the stubs). */
public class Places {
	private static List<PoiInfo> sAll;

	public static synchronized List<PoiInfo> all() {
		if (sAll == null) {
			sAll = new ArrayList<PoiInfo>();
			try {
				InputStream in = Places.class.getResourceAsStream("/places.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				JSONArray arr = new JSONArray(out.toString("UTF-8"));
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					PoiInfo p = new PoiInfo();
					p.name = o.getString("name");
					p.address = o.getString("address");
					p.city = o.getString("city");
					p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
					sAll.add(p);
				}
			} catch (Exception e) {
				throw new IllegalStateException("places.json", e);
			}
		}
		return sAll;
	}

	/** The places of a city whose name or address holds the keyword. */
	public static ArrayList<PoiInfo> search(String city, String keyword) {
		ArrayList<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : all()) {
			if ((city == null || city.contains(p.city) || p.city.contains(city))
					&& (p.name.contains(keyword) || p.address.contains(keyword))) {
				found.add(p);
			}
		}
		return found;
	}

	/** All places, nearest to the point first. */
	public static List<PoiInfo> nearest(final LatLng point) {
		List<PoiInfo> sorted = new ArrayList<PoiInfo>(all());
		Collections.sort(sorted, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(a.location, point), distance(b.location, point));
			}
		});
		return sorted;
	}

	static double distance(LatLng a, LatLng b) {
		double dLat = a.latitude - b.latitude;
		double dLng = (a.longitude - b.longitude) * Math.cos(Math.toRadians(a.latitude));
		return dLat * dLat + dLng * dLng;
	}
}
