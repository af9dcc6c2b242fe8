/* Stand-in for the Baidu map, location and search SDK, which no registry serves (a renderer, a device and a search server). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/** Draws the markers, lines and own position of its BaiduMap on a plain ground, and hands taps to it. */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// A flat colour stands in for the map tiles the Baidu SDK renders.
		setBackgroundColor(0xffe8eef0);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	/**
	 * These lifecycle calls do nothing here, while the Baidu SDK's MapView uses them to pause,
	 * resume and release its renderer.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		map.width = w;
		map.height = h;
		if (map.loadedCallback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					map.loadedCallback.onMapLoaded();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap((int) event.getX(), (int) event.getY());
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = map.getProjection();
		for (Overlay o : map.overlays) {
			if (o instanceof Polyline) {
				Polyline line = (Polyline) o;
				paint.setColor(line.color);
				paint.setStrokeWidth(line.width);
				for (int i = 1; line.points != null && i < line.points.size(); i++) {
					Point a = projection.toScreenLocation(line.points.get(i - 1));
					Point b = projection.toScreenLocation(line.points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			}
		}
		for (Overlay o : map.overlays) {
			if (o instanceof Marker && ((Marker) o).icon != null) {
				Marker m = (Marker) o;
				Point p = projection.toScreenLocation(m.position);
				canvas.drawBitmap(m.icon.bitmap, p.x - m.icon.bitmap.getWidth() / 2, p.y - m.icon.bitmap.getHeight(), null);
			}
		}
		if (map.myLocation != null) {
			Point p = projection.toScreenLocation(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
	}
}
