/* Stand-in for the Baidu map, location and search SDK, which no registry serves (a renderer, a device and a search server). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	private final List<PoiInfo> pois;
	private final AddressComponent address = new AddressComponent();

	ReverseGeoCodeResult(List<PoiInfo> pois) {
		this.pois = pois;
		address.city = pois.isEmpty() ? null : pois.get(0).city;
	}

	public List<PoiInfo> getPoiList() {
		return pois;
	}

	public AddressComponent getAddressDetail() {
		return address;
	}
}
