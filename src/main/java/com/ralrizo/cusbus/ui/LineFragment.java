/*
 * Shows a list of bus shifts and lets the user open a shift, buy a ticket for it, or switch to the
 * shifts of a hot area. onCreateView starts location updates, registers a tag-change receiver and
 * calls initView, which reads the fragment arguments and calls initData to load either regular
 * lines (with coordinates) or hot-area lines, plus the hot-area list. Every load writes into the
 * shared shiftsInfo list behind LineAdapter, and hotArea feeds HotAreaAdapter inside a popup grid.
 * A price tap runs two requests in a row, line stations and then the calendar, before
 * BuyTicketActivity opens. The location listener keeps doubleLongitude, doubleLatitude and mCity
 * current for later requests.
 */
package com.ralrizo.cusbus.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CalendarTicketResult;
import com.ralrizo.cusbus.api.result.HotAreaLineResult;
import com.ralrizo.cusbus.api.result.HotAreaResult;
import com.ralrizo.cusbus.api.result.LineResult;
import com.ralrizo.cusbus.api.result.LineStationResult;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.ShiftsInfo;
import com.ralrizo.cusbus.entity.TagInfo;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.ui.login.LoginActivity;
import com.ralrizo.cusbus.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LineFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private TextView selectHotArea;
	private ListView listViewLine;
	/**
	 * The one list behind LineAdapter; load callbacks clear it and refill it in place rather than
	 * replacing it, so the adapter keeps the same list.
	 */
	private List<ShiftsInfo> shiftsInfo;
	private LineAdapter lineAdapter;
	private View footView;
	/**
	 * Sent as a string with PAGE_SIZE on every line and hot-line request.
	 */
	private int page = 0;
	private static final int PAGE_SIZE = 50;
	private LocationClient mLocClient;
	/**
	 * Set by MyLocationListenner; both stay 0.0 until the first fix arrives, so a request made
	 * before that sends "0.0".
	 */
	public double doubleLongitude;
	public double doubleLatitude;
	private View view;
	/**
	 * Replaced by each hot-area response; HotAreaAdapter reads its hotAreas directly, so the grid
	 * only gets that adapter once this is non-null.
	 */
	private HotAreaResult hotArea;
	private PopupWindow pw;
	private GridView hotGV;
	private String type;
	private HotAreaAdapter hotAdapter;
	/**
	 * Read from the arguments; when true, initData loads hot lines instead of regular lines.
	 */
	private boolean cityChaged;
	private ArrayList<TagInfo> mTag;
	private ImageView arrArea;
	/**
	 * First two characters of the located city; the tag receiver compares it with the broadcast
	 * city name to decide whether to send coordinates.
	 */
	private String mCity;
	private TextView mBus;
	private ImageView busIcon;
	/**
	 * Position of the checked hot-area button, which is also its view id; -1 means none is
	 * checked.
	 */
	private int hotTemp = -1;
	private LineResult lineResult;
	/**
	 * Stations of the shift whose price was last tapped; initCalendar reads them once the calendar
	 * arrives.
	 */
	private LineStationResult recruitResult;
	private ShiftsInfo selectShiftsInfo;
	private TicketInfo ticket; // 定义有关单张购票信息
	private ImageView mTicket;
	private CalendarTicketResult ticketResult;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mTicket is looked up here, before initView runs, because initView may make it visible.
		view = View.inflate(getActivity(), R.layout.fragment_school_bus, null);
		footView = View.inflate(getActivity(), R.layout.foot_view, null);
		mTicket = (ImageView) view.findViewById(R.id.iv_ticket_icon);
		mTicket.setOnClickListener(this);
		// Tapping the list footer opens MainActivity with an "order" extra.
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				String order = "order";
				intent.putExtra("order", order);
				getActivity().startActivity(intent);
			}
		});
		// The scan span asks for a new fix every 1000 ms in bd09ll coordinates, and the address is
		// requested so that the listener can read the city.
		MyLocationListenner myListener = new MyLocationListenner();
		mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// initView needs view, footView and mTicket, so it runs after they are set up.
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.tag_changed");
		// Registered on the activity; onDestroy unregisters it, so the two calls must stay paired.
		getActivity().registerReceiver(mTagChangedReceiver, filter);
		return view;
	}

	// 标签改变时，重新获取数据
	private BroadcastReceiver mTagChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Coordinates go out only when the broadcast city matches the located one. For
			// example, a located city "ABCD" gives mCity "AB", so a broadcast of "AB" sends
			// coordinates and any other name sends empty strings.
			String cityName = intent.getStringExtra("cityName");
			String mlongitude = "";
			String mLatitude = "";
			if (mCity != null && mCity.equals(cityName)) {
				mlongitude = String.valueOf(doubleLongitude);
				mLatitude = String.valueOf(doubleLatitude);
			}
			// The line reload needs at least one tag and uses the first tag's id where initData
			// passes type.
			if (mTag != null && mTag.size() != 0) {
				ApiHelper.instance().getLine(getActivity(),
						new ApiResultCallBack() {
							@Override
							public void onSuccess(ApiResult ret, int cookie) {
								// The list is cleared before adding so the reload replaces rows
								// instead of appending them.
								shiftsInfo.clear();
								lineResult = null;
								lineResult = (LineResult) ret;
								shiftsInfo.addAll(lineResult.shiftsInfo);
								// The footer is removed before it is added so the list never holds
								// it twice.
								listViewLine.removeFooterView(footView);
								listViewLine.addFooterView(footView);
								lineAdapter.notifyDataSetChanged();
							}

							@Override
							public void onFailure(int errCode, String msg,
									int cookie) {

							}

						}, 1, mLatitude, mlongitude,
						CusbusApp.instance().getRegion(), mTag.get(0).tagId,
						page + "", PAGE_SIZE + "");
			}

			// The hot areas are reloaded on every broadcast, even when no tags were sent.
			ApiHelper.instance().getHotArea(getActivity(),
					new ApiResultCallBack() {
						@Override
						public void onSuccess(ApiResult ret, int cookie) {
							hotArea = (HotAreaResult) ret;
							hotAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(int errCode, String msg,
								int cookie) {
						}
					}, 2, CusbusApp.instance().getRegion());
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the one-second updates that MyLocationListenner receives.
		mLocClient.stop();
		getActivity().unregisterReceiver(mTagChangedReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only type "2" reloads on resume, with an empty hot-area id; onResume runs after
		// onCreateView, so type is already set.
		if ("2".equals(type)) {
			ApiHelper.instance().getHotLine(null, new ApiResultCallBack() {
				@Override
				public void onSuccess(ApiResult ret, int cookie) {
					shiftsInfo.clear();
					HotAreaLineResult hotLineResult = (HotAreaLineResult) ret;
					if (hotLineResult != null) {
						shiftsInfo.addAll(hotLineResult.shiftsInfo);
						if (lineAdapter != null) {
							lineAdapter.notifyDataSetChanged();
						}
						// A showMessage of 1 hides the list and shows the server message with its
						// icon; any other value shows the list.
						if (hotLineResult.messageInfo.showMessage == 1) {
							mBus.setVisibility(View.VISIBLE);
							mBus.setText(hotLineResult.messageInfo.message);
							busIcon.setVisibility(View.VISIBLE);
							listViewLine.setVisibility(View.GONE);
						} else {
							mBus.setVisibility(View.GONE);
							busIcon.setVisibility(View.GONE);
							listViewLine.setVisibility(View.VISIBLE);
						}

					}
				}

				@Override
				public void onFailure(int errCode, String msg, int cookie) {

				}
			}, 3, "", CusbusApp.instance().getRegion(), type, page + "",
					PAGE_SIZE + "");
		}

	}

	private void initView() {
		shiftsInfo = new ArrayList<ShiftsInfo>();
		selectHotArea = (TextView) view.findViewById(R.id.tv_select_region);
		selectHotArea.setOnClickListener(this);
		listViewLine = (ListView) view.findViewById(R.id.lv_line);
		arrArea = (ImageView) view.findViewById(R.id.iv_arr_area);
		// Type "2" needs a logged-in user: a null phone sends the user to LoginActivity while this
		// fragment keeps loading.
		type = getArguments().getString("type");
		if ("2".equals(type)) {
			if (CusbusApp.instance().getUserInfo().phone == null) {
				getActivity().startActivity(
						new Intent(getActivity(), LoginActivity.class));
			}
		}
		ticket = (TicketInfo) getArguments().getSerializable("ticket");
		// Unchecked cast of the serialized tag list; it may be null, which the tag receiver checks
		// for.
		mTag = (ArrayList<TagInfo>) getArguments().getSerializable("tagResult");
		cityChaged = getArguments().getBoolean("cityChaged");
		boolean needVisable = getArguments().getBoolean("needVisable");
		// The ticket icon stays as the layout sets it unless this argument is true.
		if (needVisable) {
			mTicket.setVisibility(View.VISIBLE);
		}
		lineAdapter = new LineAdapter();
		// The four-column grid is built in code and later becomes the popup's content.
		hotGV = new GridView(getActivity());
		hotGV.setBackgroundColor(Color.WHITE);
		hotGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
		hotGV.setBackground(getResources().getDrawable(
				R.drawable.customizationline_border));
		hotGV.setNumColumns(4);
		hotAdapter = new HotAreaAdapter();
		mBus = (TextView) view.findViewById(R.id.tv_no_bus);
		busIcon = (ImageView) view.findViewById(R.id.iv_no_bus);

		// initData's callbacks use lineAdapter, hotGV and hotAdapter, so they must exist before it
		// runs.
		initData();
		listViewLine.setOnItemClickListener(this);

	}

	private void initData() {
		boolean isHotLine = getArguments().getBoolean("notHotLine");
		// Regular lines are fetched with the current coordinates only when "notHotLine" and
		// cityChaged are both false; otherwise hot lines are fetched with an empty area id.
		if (!isHotLine && !cityChaged) {
			ApiHelper.instance().getLine(getActivity(),
					new ApiResultCallBack() {
						@Override
						public void onSuccess(ApiResult ret, int cookie) {
							lineResult = (LineResult) ret;
							shiftsInfo.addAll(lineResult.shiftsInfo);
							// The list gets its adapter only here on first success; later loads
							// just notify.
							listViewLine.setAdapter(lineAdapter);
							listViewLine.removeFooterView(footView);
							listViewLine.addFooterView(footView);
						}

						@Override
						public void onFailure(int errCode, String msg,
								int cookie) {
							// The callback can arrive after the fragment has left its activity, so
							// the toast is shown only while an activity is attached.
							if (getActivity() != null)
								Toast.makeText(getActivity(), CommonUtils.formatErrMsg(getActivity(), errCode, msg), Toast.LENGTH_SHORT).show();
						}

					}, 1, doubleLatitude + "", doubleLongitude + "",
					CusbusApp.instance().getRegion(), type, page + "", PAGE_SIZE
							+ "");
		} else {
			ApiHelper.instance().getHotLine(getActivity(),
					new ApiResultCallBack() {
						@Override
						public void onSuccess(ApiResult ret, int cookie) {
							shiftsInfo.clear();
							HotAreaLineResult hotLineResult = (HotAreaLineResult) ret;
							shiftsInfo.addAll(hotLineResult.shiftsInfo);
							listViewLine.removeFooterView(footView);
							listViewLine.addFooterView(footView);
							listViewLine.setAdapter(lineAdapter);
						}

						@Override
						public void onFailure(int errCode, String msg,
								int cookie) {

						}
					}, 3, "", CusbusApp.instance().getRegion(), type, page
							+ "", PAGE_SIZE + "");
		}
		ApiHelper.instance().getHotArea(getActivity(),
				new ApiResultCallBack() {
					@Override
					public void onSuccess(ApiResult ret, int cookie) {
						hotArea = (HotAreaResult) ret;
						// HotAreaAdapter.getCount dereferences hotArea, so it is attached only
						// once the data exists.
						hotGV.setAdapter(hotAdapter);
					}

					@Override
					public void onFailure(int errCode, String msg, int cookie) {
					}
				}, 2, CusbusApp.instance().getRegion());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_region:
			showSelectRegionPopWindow();
			break;
		case R.id.iv_ticket_icon:
			Intent intent = new Intent(getActivity(),
					FragmentHolderActivity.class);
			Bundle arg = new Bundle();
			arg.putSerializable("ticket", ticket);
			arg.putString("type", AppConsts.TICKET_WAIT);
			intent.putExtra("argument", arg);
			intent.putExtra("fragment", TicketDetailFragment.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showSelectRegionPopWindow() {
		// The popup is built once and reused. Its width is the full screen, and its height is a
		// seventh of the screen height, found by integer division: 1920 px gives 274.
		if (pw == null) {
			pw = new PopupWindow(getActivity(), null,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			WindowManager manager = getActivity().getWindowManager();
			int widthScreen = manager.getDefaultDisplay().getWidth();
			pw.setWidth(widthScreen);
			int heightScreen = manager.getDefaultDisplay().getHeight();
			int height = heightScreen * 1 / 7;
			pw.setHeight(height);
			pw.setContentView(hotGV);
			pw.setOutsideTouchable(true);
		}
		// A background is set before each show; together with setOutsideTouchable, this lets a tap
		// outside close the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(selectHotArea);
	}

	static class HotViewHolder {
		RadioButton hotRB;
	}

	/**
	 * Binds each hot area to a radio button; checking one loads that area's shifts into the shared
	 * list.
	 */
	class HotAreaAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return hotArea.hotAreas.size();
		}

		@Override
		public Object getItem(int position) {
			return hotArea.hotAreas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HotViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_hot_area, null);
				holder = new HotViewHolder();
				holder.hotRB = (RadioButton) convertView
						.findViewById(R.id.rb_hotarea_item);
				holder.hotRB.setChecked(false);
				convertView.setTag(holder);
			} else {
				holder = (HotViewHolder) convertView.getTag();
			}
			holder.hotRB.setText(hotArea.hotAreas.get(position).name);
			// Making the position the view id lets hotGV.findViewById(hotTemp) find the previously
			// checked button later.
			holder.hotRB.setId(position);
			// Recycled grid cells keep their old checked state, so the state is always rebuilt
			// here from hotTemp, before the listener, so a rebind runs none.
			holder.hotRB.setOnCheckedChangeListener(null);
			if (position == hotTemp) {
				holder.hotRB.setChecked(true);
			} else {
				holder.hotRB.setChecked(false);
			}
			holder.hotRB
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Only checking acts; the unchecking done below fires this listener
							// again with isChecked false and is ignored.
							if (isChecked) {
								selectHotArea.setText(hotArea.hotAreas
										.get(position).name);
								if (pw != null) {
									if (pw.isShowing()) {
										pw.dismiss();
										arrArea.setBackgroundResource(R.drawable.arr_right);
									}
								}
								// On success the app is put in hot-line mode and the shared list
								// is replaced with the area's shifts.
								ApiHelper.instance().getHotLine(
										getActivity(), new ApiResultCallBack() {
											@Override
											public void onSuccess(
													ApiResult ret, int cookie) {
												CusbusApp.instance()
														.setIsHotline(true);
												shiftsInfo.clear();
												HotAreaLineResult hotLineResult = (HotAreaLineResult) ret;
												shiftsInfo
														.addAll(hotLineResult.shiftsInfo);
												lineAdapter
														.notifyDataSetChanged();
											}

											@Override
											public void onFailure(int errCode,
													String msg, int cookie) {

											}

										}, 3,
										hotArea.hotAreas.get(position).id,
										CusbusApp.instance().getRegion(), type,
										page + "", PAGE_SIZE + "");
								// For example, picking position 3 while 1 is checked unchecks the
								// button with id 1 (if the grid still holds it) and sets hotTemp
								// to 3.
								if (hotTemp != -1) {
									RadioButton tempButton = (RadioButton) hotGV
											.findViewById(hotTemp);
									if (tempButton != null)
										tempButton.setChecked(false);
								}
								hotTemp = buttonView.getId();
							}
						}
					});
			return convertView;
		}
	}

	/**
	 * Runs only from the station callback, after selectShiftsInfo and recruitResult are set. The
	 * calendar is stored in the app even when null; null shows a time-out toast, otherwise the
	 * shift and its stations go to BuyTicketActivity.
	 */
	private void initCalendar() {
		ApiHelper.instance().getCalendar(getActivity(),
				new ApiResultCallBack() {
					@Override
					public void onSuccess(ApiResult ret, int cookie) {
						ticketResult = (CalendarTicketResult) ret;
						CusbusApp.instance().setCalendarTicket(ticketResult); // 更新为最新的日历数据
						if (ticketResult == null) {
							Toast.makeText(
									getActivity(),
									R.string.api_connection_time_out,
									Toast.LENGTH_SHORT).show();
						} else {
							ArrayList<LineStation> stations = recruitResult.stations;
							Intent intent = new Intent(getActivity(),
									BuyTicketActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("shiftsInfo",
									selectShiftsInfo);
							bundle.putSerializable("stations", stations);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(int errCode, String msg, int cookie) {

					}
				}, 6, selectShiftsInfo.id);
	}

	static class ViewHolder {
		TextView priceBtn;
		TextView stationTV;
		TextView timeTV;
		ImageView iconIV;
		ImageView alwaysIcon;
	}

	class LineAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shiftsInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return shiftsInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.line_item,
						null);
				mHolder = new ViewHolder();
				mHolder.stationTV = (TextView) convertView
						.findViewById(R.id.tv_station_name);
				mHolder.iconIV = (ImageView) convertView
						.findViewById(R.id.iv_isload_icon);
				mHolder.alwaysIcon = (ImageView) convertView
						.findViewById(R.id.iv_always_buy);
				mHolder.priceBtn = (TextView) convertView
						.findViewById(R.id.btn_ticket_price);
				mHolder.timeTV = (TextView) convertView
						.findViewById(R.id.tv_start_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			mHolder.stationTV.setText(shiftsInfo.get(position).startName
					+ " - " + shiftsInfo.get(position).endName);
			mHolder.priceBtn.setBackgroundResource(R.drawable.can_price);
			mHolder.priceBtn.setTextColor(0xFFF46101);
			// realPrice is a string in cents. "1250" gives 12.5 and shows "￥12.5", "1200" shows
			// "￥12.0", and a non-numeric value makes parseFloat throw NumberFormatException.
			float price = Float.parseFloat(shiftsInfo.get(position).realPrice) / 100;
			mHolder.priceBtn.setText("￥" + price);
			// A new listener is made on every bind, so a recycled row always points at its current
			// position.
			mHolder.priceBtn.setOnClickListener(new PriceIconClickListener(
					position));
			mHolder.timeTV.setText(shiftsInfo.get(position).shiftTime);
			// History shifts show the always-buy icon; the explicit GONE clears it on recycled
			// rows.
			if (shiftsInfo.get(position).isHistory) {
				mHolder.alwaysIcon.setVisibility(View.VISIBLE);
			} else {
				mHolder.alwaysIcon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * Called about once a second; each fix overwrites the coordinates, and a null city or one
	 * shorter than two characters leaves mCity unchanged.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			doubleLongitude = location.getLongitude();
			doubleLatitude = location.getLatitude();
			String locationCity = location.getCity();
			if (locationCity != null && locationCity.length() >= 2) {
				mCity = locationCity.substring(0, 2);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens LineDetailActivity with the tapped shift.
		ShiftsInfo shiftsInfo = (ShiftsInfo) lineAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), LineDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("shiftsInfo", shiftsInfo);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * Holds the row position given at bind time. A click records the shift, fetches its stations
	 * by line id and shift time, and on success calls initCalendar, so the purchase screen opens
	 * only after both requests succeed.
	 */
	private class PriceIconClickListener implements View.OnClickListener {
		private int position;

		public PriceIconClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			selectShiftsInfo = (ShiftsInfo) lineAdapter.getItem(position);
			ApiHelper.instance().getLineStations(getActivity(),
					new ApiResultCallBack() {
						@Override
						public void onSuccess(ApiResult ret, int cookie) {
							recruitResult = (LineStationResult) ret;
							initCalendar();
						}

						@Override
						public void onFailure(int errCode, String msg,
								int cookie) {

						}
					}, 1, selectShiftsInfo.lineId, selectShiftsInfo.shiftTime);

		}
	}

}
