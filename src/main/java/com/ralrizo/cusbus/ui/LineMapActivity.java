/*
 * Shows one bus line on a Baidu map: the stations as markers, the road path as polylines, and the
 * bus's current position as a separate marker. onCreate asks ApiHelper for the line's stations,
 * path points and bus location; the success callback starts the driving-route search, builds the
 * markers and opens the info dialog for the station passed in the intent. Marker clicks and
 * finished map moves reopen that dialog for the selected station. When the intent asks for live
 * updates, mHandler polls the bus position every five seconds while the activity is resumed.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.lidroid.xutils.BitmapUtils;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.BusLocationResult;
import com.ralrizo.cusbus.api.result.LocationResult;
import com.ralrizo.cusbus.entity.BusLocation;
import com.ralrizo.cusbus.entity.LinePoint;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.ShiftsInfo;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.DownloadManager;
import com.ralrizo.cusbus.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LineMapActivity extends Activity implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
		OnGetRoutePlanResultListener, View.OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Route searches report back through this activity as listener, which is registered in
	 * onCreate.
	 */
	RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
	private ArrayList<LineStation> mStations;
	private ArrayList<LinePoint> mPoints;
	/**
	 * One-based number of the station to select on opening; 0 selects none, because initMap
	 * matches it against i + 1.
	 */
	private int mShowInfoIndex = 0;
	private ShiftsInfo shiftsInfo;
	private ImageView mSiteImage;
	private BusLocation mLocation;
	private ImageView mBack;
	/**
	 * The selected station marker, kept so onMapStatusChangeFinish can show its info again after
	 * the map moves.
	 */
	Overlay mCurMarker;
	DownloadManager mDlManager = DownloadManager.instance();
	/**
	 * The bus marker; updateLocation removes it before adding a new one, so at most one bus marker
	 * is on the map at a time.
	 */
	Overlay mLocOverlay = null;
	private boolean mUpdateBusLocation = false;
	/**
	 * Intent position, or -1 once showStationInfo has run once; it decides which station's image
	 * URL the dialog loads.
	 */
	private int position = -1;
	private LineStation stations;
	/**
	 * Index into mStations of the selected station, set by initMap and by marker clicks and read
	 * by showStationInfo.
	 */
	private int index;
	private String url;
	private AlertDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_buslinemap);
		Intent intent = getIntent();
		shiftsInfo = (ShiftsInfo) intent.getBundleExtra("bundle")
				.getSerializable("shiftsInfo");
		stations=(LineStation) intent.getBundleExtra("bundle").getSerializable("stations");
		position=intent.getIntExtra("position", 0);
		mShowInfoIndex = intent.getIntExtra("id", 0);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		ImageView mFinish=(ImageView) findViewById(R.id.iv_finish_all);
		mFinish.setVisibility(View.VISIBLE);
		mFinish.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_bar2);
		title.setText(R.string.line_detail);
		mSiteImage = (ImageView) findViewById(R.id.siteimage);
		// The request runs while onCreate continues, so mBaiduMap and the listeners below are set
		// before the callback uses them.
		ApiHelper.instance().getBusLocation(LineMapActivity.this,
				new ApiResultCallBack() {
					@Override
					public void onSuccess(ApiResult result, int cookie) {
						BusLocationResult ret = (BusLocationResult) result;
						mStations = ret.stations;
						mLocation = ret.location;
						mPoints = ret.points;
						// The route search starts before initMap clears the map; its polylines are
						// added later, in onGetDrivingRouteResult.
						searchRoute();
						initMap();
						LatLng point = new LatLng(stations.lat,
								stations.lng);
						showStationInfo("", point);
						// Starts the polling loop that mHandler then keeps going; onResume can
						// start another one with a shorter delay.
						if (mUpdateBusLocation) {
							mHandler.sendMessageDelayed(
									mHandler.obtainMessage(1), 5000);
						}
					}

					@Override
					public void onFailure(int err, String msg, int cookie) {
						Toast.makeText(getApplicationContext(), CommonUtils.formatErrMsg(getApplicationContext(), err, msg),
								Toast.LENGTH_SHORT).show();
					}

				}, 1, shiftsInfo.lineId, shiftsInfo.license,
				0, shiftsInfo.shiftTime);

		mBaiduMap = mMapView.getMap();
		mSearch.setOnGetRoutePlanResultListener(this);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(this);

		// Read after the request is sent; the success callback reads this field only when the
		// response arrives.
		mUpdateBusLocation = intent.getBooleanExtra("updatelocation", false);
	}

	@Override
	public boolean onMarkerClick(Marker station) {
		if (getApplicationContext() == null)
			return false;
		// Only station markers carry extra info, so clicks on the bus marker, which has none, do
		// nothing here.
		Bundle extraInfo = station.getExtraInfo();
		if (extraInfo != null) {
			index = extraInfo.getInt("index");
			mCurMarker = station;
			String name = station.getExtraInfo().getString("name");
			String remark = station.getExtraInfo().getString("remark");
			showStationInfo(name + "\n" + remark, station.getPosition());
		}
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// Each finished pan or zoom reopens the selected station's dialog, replacing the one
		// already shown.
		if (mCurMarker != null) {
			String name = mCurMarker.getExtraInfo().getString("name");
			String remark = mCurMarker.getExtraInfo().getString("remark");
			showStationInfo(name + "\n" + remark,
					((Marker) mCurMarker).getPosition());
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (getApplicationContext() == null)
			return;
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		List<DrivingRouteLine> lines = result.getRouteLines();
		if (lines.size() > 0) {
			// Only the first route line is drawn; each of its steps becomes one 6-pixel polyline
			// in the route colour.
			List<DrivingRouteLine.DrivingStep> steps = lines.get(0).getAllStep();
			for (int i = 0; i < steps.size(); ++i) {
				List<LatLng> points = steps.get(i).getWayPoints();
				OverlayOptions ooPolyline = new PolylineOptions().width(6)
						.color(getResources().getColor(R.color.route_color))
						.points(points);
				mBaiduMap.addOverlay(ooPolyline);
			}
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	private void searchRoute() {
		// With fewer than two points there is no start and end, so no search is made.
		if (mPoints.size() < 2) {
			return;
		}
		PlanNode startNode = PlanNode.withLocation(new LatLng(
				mPoints.get(0).lat, mPoints.get(0).lng));
		PlanNode endNode = PlanNode.withLocation(new LatLng(mPoints.get(
				mPoints.size() - 1).lat, mPoints.get(mPoints.size() - 1).lng));
		// Points between the first and last become pass-by nodes; for 4 points, indices 1 and 2
		// are added.
		ArrayList<PlanNode> passBy = new ArrayList<PlanNode>();
		for (int i = 1; i < mPoints.size() - 1; ++i) {
			passBy.add(PlanNode.withLocation(new LatLng(mPoints.get(i).lat,
					mPoints.get(i).lng)));
		}

		mSearch.drivingSearch((new DrivingRoutePlanOption()).passBy(passBy)
				.from(startNode).to(endNode));
	}

	private void initMap() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Clears every overlay, including the bus marker, which updateLocation adds back below.
		mBaiduMap.clear();
		// Maps the one-based mShowInfoIndex to a list index: 0 and 1 both give 0, 3 gives 2.
		int idx = mShowInfoIndex == 0 ? 0 : mShowInfoIndex - 1;
		for (int i = 0; i < mStations.size(); ++i) {
			LineStation station = mStations.get(i);

			// Fetches each station's small image once: a copy already downloaded is reused at
			// once, otherwise a download is queued.
			if (station.localImage == null
					&& !TextUtils.isEmpty(station.smallImgUrl)) {
				String file = mDlManager.getDownloaded(station.smallImgUrl);
				if (file != null) {
					station.localImage = file;
					if (i == idx) {
						new ImageLoader(mSiteImage).execute(file);
					}
				} else {

					// The station at idx gets a null target, the others a temp file with the URL's
					// extension; the callback stores result.target into the station at the index
					// it receives, which is i here.
					mDlManager.addDownload(station.smallImgUrl,
							i == idx ? null : CommonUtils.getTempFile(
									LineMapActivity.this.getApplicationContext(),
									CommonUtils
											.getExtName(station.smallImgUrl)),
							new DownloadManager.DownloadCallBack() {
								@Override
								public void onSuccess(DownloadManager.ResultInfo result, int idx) {
									mStations.get(idx).localImage = result.target;
								}

								@Override
								public void onFailure(DownloadManager.ResultInfo result,
										String msg) {
								}
							}, i);
				}
			}

			final LatLng point = new LatLng(station.lat, station.lng);
			int pic = R.drawable.map_station;
			// The first station gets the start icon and the last the end icon; with one station
			// only the start icon is used.
			if (i == 0) {
				pic = R.drawable.map_start;
			} else if (i == mStations.size() - 1) {
				pic = R.drawable.map_end;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes the icon at half width and height.
			options.inSampleSize = 2;
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(getResources(),
							pic, options));
			builder.include(point);
			Bundle extraInfo = new Bundle();
			extraInfo.putInt("index", i);
			extraInfo.putString("name", station.stationName);
			extraInfo.putString("remark", station.remark);
			final String info = station.stationName + "\n" + station.remark;
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bitmap).extraInfo(extraInfo);
			Overlay marker = mBaiduMap.addOverlay(option);
			if (mShowInfoIndex - 1 == i) {
				mCurMarker = marker;
				index = i;
				// The dialog for the selected station opens after a 1.5 s delay, later than the
				// one opened straight after initMap in the load callback.
				mSiteImage.postDelayed(new Runnable() {
					@Override
					public void run() {
						showStationInfo(info, point);
					}
				}, 1500);
			}
		}
		// Redraws the bus marker, which clear() removed above.
		updateLocation();

		LatLngBounds bound = builder.build();
		// The larger of the latitude and longitude spans picks the zoom: a span of 0.05 degrees is
		// under 0.09 but not 0.03, giving 13; 0.15 or more gives 11.
		double v = Math.max(Math.abs(bound.northeast.latitude
				- bound.southwest.latitude), Math.abs(bound.northeast.longitude
				- bound.southwest.longitude));
		int z = 11;
		if (v < 0.03) {
			z = 14;
		} else if (v < 0.09) {
			z = 13;
		} else if (v < 0.15) {
			z = 12;
		}
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(builder
				.build().getCenter(), z);
		mBaiduMap.setMapStatus(u);
	}

	private void showStationInfo(final String info, LatLng pos) {
		if (getApplicationContext() == null)
			return;
		// A new view is inflated on each call, so mSiteImage then points at the image view inside
		// that dialog.
		View view = getLayoutInflater().inflate(R.layout.item_stationtips, null);
		((TextView) view.findViewById(R.id.tv_station_name)).setText(info);
		mSiteImage = (ImageView) view.findViewById(R.id.siteimage);
		// On the first call, position comes from the intent (default 0), so the station passed in
		// the bundle is used. It is then reset to -1, so later calls use mStations at the index of
		// the station picked on opening or last set by a marker click.
		if (position !=-1) {
			url=stations.smallImgUrl;
		}else {
			url = mStations.get(index).smallImgUrl;
		}
		position=-1;
		// Only the literal text "null" shows the toast; any other value, including an empty one,
		// goes on to load the image.
		if ("null".equals(url)) {
			Toast.makeText(getApplicationContext(), "暂无站点信息", Toast.LENGTH_SHORT).show();
		}else {
			showStationImage(view);
		}
	}

	private void showStationImage(View view) {
		mSiteImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Loads the image at url into the dialog's image view.
		BitmapUtils mBitmap=new BitmapUtils(getApplicationContext());
		mBitmap.display(mSiteImage, url);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(view);
		dialog.setCancelable(true);
		// The info shown before is replaced, so map moves do not stack dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = dialog.show();
		// A tap outside the dialog also closes it, besides the back key allowed by setCancelable.
		mDialog.setCanceledOnTouchOutside(true);
	}

	private void updateLocation() {
		// Nothing is drawn until a location has been received.
		if (mLocation == null) {
			return;
		}

		if (mLocOverlay != null) {
			mLocOverlay.remove();
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the bus icon at full size, unlike the station icons, which are halved.
		options.inSampleSize = 1;
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.bus_map, options);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(b);
		OverlayOptions option = new MarkerOptions()
				.position(
						gps2Map(new LatLng(mLocation.latitude,
								mLocation.longitude))).icon(bitmap);
		// Kept so the next update can remove this marker first.
		mLocOverlay = mBaiduMap.addOverlay(option);
	}

	/**
	 * Converts a raw GPS position into the coordinate system the map draws in; station and path
	 * coordinates are used without this conversion.
	 */
	private LatLng gps2Map(LatLng gps) {
		return new CoordinateConverter().coord(gps)
				.from(CoordinateConverter.CoordType.GPS).convert();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message fetches the latest position and schedules the next one 5 s later,
			// whatever the result; failures leave the old marker in place.
			ApiHelper.instance().getBusLocationLight(LineMapActivity.this,
					new ApiResultCallBack() {
						@Override
						public void onSuccess(ApiResult result, int cookie) {
							mLocation = ((LocationResult) result).location;
							updateLocation();
						}

						@Override
						public void onFailure(int err, String msg, int cookie) {
						}

					}, 2, shiftsInfo.license);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 5000);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Stops the polling loop; onResume restarts it when updates are enabled.
		mHandler.removeMessages(1);
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the route search and the map view, which the SDK requires.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		if (mUpdateBusLocation) {
			// Restarts polling after 2 s, sooner than the first 5 s delay used after loading.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 2000);
		}
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId()==R.id.iv_back) {
			finish();
		}else if (arg0.getId()==R.id.iv_finish_all) {
			// Opens the main screen; this activity is not finished here.
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
	}
}
