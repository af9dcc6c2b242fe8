/*
 * Shows one bus line on a Baidu map. The fragment requests the line's stations, route points and
 * bus location under cookie 1. The reply asks RoutePlanSearch for a driving route through the
 * points, then draws start, station and end markers, the bus marker and a zoom that fits the
 * stations. When the "updatelocation" argument is set, a Handler polls a lighter location request
 * under cookie 2 every 5 seconds and moves only the bus marker; onPause stops the polling and
 * onResume restarts it. Tapping a station marker shows its name and time in an info window and
 * loads its downloaded image; the driving result is drawn as polylines.
 */
package com.ralrizo.cusbus.ui.busline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.BusLocationResult;
import com.ralrizo.cusbus.api.result.LocationResult;
import com.ralrizo.cusbus.entity.BusLine;
import com.ralrizo.cusbus.entity.BusLocation;
import com.ralrizo.cusbus.entity.LinePoint;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.ui.ApiResultFragment;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.DownloadManager;
import com.ralrizo.cusbus.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BusLineMapFragment extends ApiResultFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener, BaiduMap.OnMapStatusChangeListener {
	private static final String TAG = "BusLineMapFragment";
	MapView mMapView;
	/**
	 * Marker of the station chosen by the "id" argument; onMapStatusChangeFinish reopens its info
	 * window after every camera move.
	 */
	Overlay mCurMarker;	
	private boolean mUpdateBusLocation = false;
	/**
	 * One-based station position from the "id" argument, where 0 means no station is preselected;
	 * for example, id 3 selects the station at index 2.
	 */
	private int mShowInfoIndex = 0;	
	BaiduMap mBaiduMap = null;
	/**
	 * The current bus marker, removed before each redraw so that only one bus icon is shown.
	 */
	Overlay mLocOverlay = null;
	RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
	DownloadManager mDlManager = DownloadManager.instance();
	private BusLine mLine;
	private ArrayList<LineStation> mStations;
	private BusLocation mLocation; // can be null
	private ArrayList<LinePoint> mPoints;
	private ImageView mSiteImage;
	/**
	 * Each message sends the light location request and posts another what-1 message 5 seconds
	 * later, so polling continues until onPause removes pending what-1 messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cookie 2 sends the reply to the branch of onSuccess that only moves the bus marker.
			ApiHelper.instance().getBusLocationLight(getActivity(), BusLineMapFragment.this, 2, mLine.license);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1),5000);			
		}
	};	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_buslinemap, null);
		showCloseButton(true);	
		mLine = (BusLine)getArguments().getSerializable("busline");
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mSearch.setOnGetRoutePlanResultListener(this);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(this);
		mSiteImage = (ImageView)view.findViewById(R.id.siteimage);			
		mUpdateBusLocation = getArguments().getBoolean("updatelocation");

		mShowInfoIndex = getArguments().getInt("id");
		// Cookie 1 sends the reply to the branch that stores stations, points and location and
		// builds the whole map.
		ApiHelper.instance().getBusLocation(getActivity(), this, 1, 
				mLine.lineId, mLine.license, mLine.type, mLine.shiftTime);		
		return view;
	}
	
	/**
	 * Uses the first point as the origin and the last as the destination, and passes every point
	 * between them as a pass-by node; for example, four points give from p0, pass by p1 and p2, to
	 * p3. With fewer than two points no search is made and no route is drawn.
	 */
	private void searchRoute() {
		if(mPoints.size() >= 2) {
			PlanNode startNode = PlanNode.withLocation(new LatLng(mPoints.get(0).lat, mPoints.get(0).lng));
			PlanNode endNode = PlanNode.withLocation(new LatLng(mPoints.get(mPoints.size()-1).lat, mPoints.get(mPoints.size()-1).lng));
			ArrayList<PlanNode> passBy = new ArrayList<PlanNode>();
			for(int i = 1; i < mPoints.size()-1; i++) {
				passBy.add(PlanNode.withLocation(new LatLng(mPoints.get(i).lat, mPoints.get(i).lng)));
			}
			mSearch.drivingSearch(new DrivingRoutePlanOption().passBy(passBy).from(startNode).to(endNode));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops location polling while the fragment is not visible.
		mHandler.removeMessages(1);
		mMapView.onPause();
	}

	@Override
	public void onDestroyView() {
		// The MapView is destroyed together with the fragment's view, while the route search
		// object lives until the fragment itself is destroyed.
		mMapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mSearch.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		if(mUpdateBusLocation) {
			// Polling restarts 2 seconds after returning to the screen.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 2000);
		}
	}
	
    /**
     * Redraws everything from mStations: each station gets an image check, a marker whose extras
     * carry index, name and time, and a place in the bounds. The bus marker is added afterwards,
     * and the camera is centred on the bounds.
     */
    private void initMap(View view) {
    	LatLngBounds.Builder builder = new LatLngBounds.Builder();
		mBaiduMap.clear();
		
		// Index of the station whose image fills mSiteImage: the preselected station, or the first
		// one when none is chosen.
		int showImgIndex = mShowInfoIndex == 0 ? 0 : mShowInfoIndex - 1;
		for(int i = 0; i < mStations.size(); i++) {
			final LineStation station = mStations.get(i);
			
			// check image
			if(station.localImage == null && !TextUtils.isEmpty(station.smallImgUrl)) {
				// A non-null result is a previously downloaded file, so the image is loaded from
				// disk instead of being downloaded again.
				String imageFile = mDlManager.getDownloaded(station.smallImgUrl);
				if(imageFile != null) {
					station.localImage = imageFile;
					if(i == showImgIndex) {
						ImageLoader loader = new ImageLoader(mSiteImage);
						loader.execute(imageFile);
					}
				} else {
					final int imgIndex = showImgIndex;
					// The shown station's download passes a null target while the others use a
					// temp file; the callback decodes item.buffer when it is set and otherwise
					// loads item.target. The trailing i is the cookie that identifies the station.
					mDlManager.addDownload(station.smallImgUrl, i == showImgIndex ? null : CommonUtils.getTempFile(getActivity(), CommonUtils.getExtName(station.smallImgUrl)), new DownloadManager.DownloadCallBack() {
						@Override
						public void onSuccess(DownloadManager.ResultInfo item, int cookie) {
							// The cookie is the station index passed with addDownload, so the path
							// is stored on the matching station for later marker taps.
							mStations.get(cookie).localImage = item.target;
							// refresh image
							if(cookie == imgIndex) {
								if(item.buffer != null) {
									mSiteImage.setImageBitmap(BitmapFactory.decodeByteArray(item.buffer, 0, item.buffer.length));
								} else {
									ImageLoader loader = new ImageLoader(mSiteImage);
									loader.execute(item.target);
								}
							}
						}

						@Override
						public void onFailure(DownloadManager.ResultInfo item, String errInfo) {
						}
						
					}, i);
				}
			}
			
			final LatLng point = new LatLng(station.lat, station.lng);
			int iconSrc = 0;
			// With a single station, index 0 wins, so it gets the start icon and no end icon is
			// drawn.
			if(i == 0) {
				iconSrc = R.drawable.map_start;
			} else if(i == mStations.size() - 1) {
				iconSrc = R.drawable.map_end;
			} else {
				iconSrc = R.drawable.map_station;
			}
			// 构建Marker图标
			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			// A sample size of 2 decodes the icon at half its width and height.
			bmpOptions.inSampleSize = 2;
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), iconSrc, bmpOptions));
			builder.include(point);
			// 构建MarkerOption，用于在地图上添加Marker
			Bundle extra = new Bundle();
			// These extras are read back by onMarkerClick and onMapStatusChangeFinish; the bus
			// marker has none.
			extra.putInt("index", i);
			extra.putString("name", station.stationName);
			extra.putString("time", station.time);
			final String info = station.stationName + "\n" + station.time;
			OverlayOptions option = new MarkerOptions()
					.position(point)
					.icon(bitmap).extraInfo(extra);
			Overlay ol = mBaiduMap.addOverlay(option);
			// Compares with the one-based selection, so a selection of 0 matches no station. The
			// 1.5-second delay gives the map time to settle before the window is placed.
			if(mShowInfoIndex - 1 == i) {
				mCurMarker = ol;
				mSiteImage.postDelayed(new Runnable() {
					@Override
					public void run() {
						showStationInfo(info, point);
					}
				}, 1500);
			}
		}
		// Drawn after mBaiduMap.clear(), so the bus marker is not wiped by the redraw.
		updateLocation();
		LatLngBounds bound = builder.build();
		// 计算合适的缩放级别
		double maxSpan = Math.max(Math.abs(bound.northeast.latitude-bound.southwest.latitude), Math.abs(bound.northeast.longitude-bound.southwest.longitude));
		int zoomLevel;
		if(maxSpan < 0.03) zoomLevel = 14;
		else if(maxSpan < 0.09) zoomLevel = 13;
		else if(maxSpan < 0.15) zoomLevel = 12;
		else zoomLevel = 11;		
		// 更新地图显示范围和缩放级别
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(builder.build().getCenter(), zoomLevel);
		mBaiduMap.setMapStatus(u);		
    }

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// Replies that arrive after the fragment is detached are ignored.
		if(getActivity() == null) return;
		if(cookie == 1) {
			BusLocationResult result = (BusLocationResult)ret;
			mStations = result.stations;
			mLocation = result.location;
			mPoints = result.points;
			searchRoute();
			initMap(getView());
			if(mUpdateBusLocation) {
				// Starts the 5-second polling chain once the full data has been drawn.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 5000);
			}
		} else if(cookie == 2) {
			LocationResult result = (LocationResult)ret;
			mLocation = result.location;
			updateLocation();
		}		
	}

	/**
	 * The bus location is treated as raw GPS and converted to the map's Baidu coordinates before
	 * it is placed.
	 */
	private LatLng gps2Map(LatLng gps) {
		CoordinateConverter converter = new CoordinateConverter();
		// CoordType.GPS 为GPS坐标，CoordType.BD09LL 为百度经纬度
		converter.coord(gps).from(CoordinateConverter.CoordType.GPS);
		// 执行转换操作
		return converter.convert();	
	}
	
	private void updateLocation() {		
		// When the location is null, the previous bus marker, if any, stays where it was.
		if(mLocation != null) {
			if(mLocOverlay != null) {
				mLocOverlay.remove();
			}

			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			bmpOptions.inSampleSize = 1;
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.bus_map, bmpOptions);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(icon);
			
			OverlayOptions option = new MarkerOptions()
				.position(gps2Map(new LatLng(mLocation.latitude, mLocation.longitude)))
				.icon(bitmap);
			mLocOverlay = mBaiduMap.addOverlay(option);			
		} else {
			Log.d(TAG, "bus location not available");
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker station) {
		if(getActivity() == null) return false;
		Bundle extra = station.getExtraInfo();
		if(extra != null) {
			int index = extra.getInt("index");
			if(mStations.get(index).localImage != null) {
				ImageLoader loader = new ImageLoader(mSiteImage);
				loader.execute(mStations.get(index).localImage);
			}
			String name = station.getExtraInfo().getString("name");
			String time = station.getExtraInfo().getString("time");
			showStationInfo(name + "\n" + time, station.getPosition());
		}
		return false;
	}

	/**
	 * Places the window 75 screen pixels above the marker through the map projection; without a
	 * projection, it falls back to 0.009 degrees north of the marker.
	 */
	private void showStationInfo(String info, LatLng ll) {
		if(getActivity() == null) return;
		View view = getActivity().getLayoutInflater().inflate(R.layout.item_stationtips, null);
		((TextView) view.findViewById(R.id.tv_station_name)).setText(info);
		LatLng llInfo = null;
		if(mBaiduMap.getProjection() != null) {
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			p.y -= 75;
			llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		} else {
			llInfo = new LatLng(ll.latitude+0.009, ll.longitude);
		}
		
		InfoWindow infoWindow = new InfoWindow(view, llInfo, 0);
		mBaiduMap.showInfoWindow(infoWindow);		
	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping empty map closes any open station window.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if(getActivity() == null) return;
		if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<DrivingRouteLine> lines = result.getRouteLines();
			// Only the first route line is used, and each of its steps becomes a 6-pixel polyline
			// in the route colour.
			if(lines.size() > 0) {
				List<DrivingRouteLine.DrivingStep> steps = lines.get(0).getAllStep();
				for(int i = 0; i < steps.size(); i++) {
					List<LatLng> points = steps.get(i).getWayPoints();
					OverlayOptions ooPolyline = new PolylineOptions().width(6)
							.color(getResources().getColor(R.color.route_color)).points(points);
					mBaiduMap.addOverlay(ooPolyline);
				}
			}
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Reopens the preselected station's window after every move, since onMapStatusChangeStart
		// hides it; the overlay came from MarkerOptions, so the cast to Marker holds.
		if(mCurMarker != null) {
			String name = mCurMarker.getExtraInfo().getString("name");
			String time = mCurMarker.getExtraInfo().getString("time");
			showStationInfo(name + "\n" + time, ((Marker)mCurMarker).getPosition());
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		mBaiduMap.hideInfoWindow();
	}
	
}
