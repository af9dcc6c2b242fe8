/* Stand-in for the Baidu map, location and search SDK, which no registry serves (a renderer, a device and a search server). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** A flat projection around the map's centre: 256 pixels a world width at zoom 0, doubled each level. */
public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.getMapStatus().zoom) / 360.0;
	}

	public Point toScreenLocation(LatLng p) {
		LatLng c = map.getMapStatus().target;
		return new Point((int) (map.width / 2 + (p.longitude - c.longitude) * scale()),
				(int) (map.height / 2 - (p.latitude - c.latitude) * scale()));
	}

	public LatLng fromScreenLocation(Point p) {
		LatLng c = map.getMapStatus().target;
		return new LatLng(c.latitude - (p.y - map.height / 2) / scale(), c.longitude + (p.x - map.width / 2) / scale());
	}
}
