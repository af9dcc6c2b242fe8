/* Stand-in for the Baidu map, location and search SDK, which no registry serves (a renderer, a device and a search server). */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** The stand-in keeps one coordinate system, so a conversion returns its input. */
public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private LatLng coord;

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public LatLng convert() {
		return coord;
	}
}
