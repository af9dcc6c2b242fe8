/*
 * Shows one bus shift's details and its list of stops. initView reads a ShiftsInfo from the
 * "bundle" extra and fills the title, plate, driver, times, prices and vehicle image. initData
 * then asks for the line's stations and attaches StationAdapter only once they arrive, because the
 * adapter reads recruitResult directly. onResume fetches the shift's ticket calendar into
 * ticketResult and CusbusApp. Tapping a stop opens LineMapActivity; the order button leads to
 * login, a timeout toast or BuyTicketActivity.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CalendarTicketResult;
import com.ralrizo.cusbus.api.result.LineStationResult;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.ShiftsInfo;
import com.ralrizo.cusbus.ui.login.LoginActivity;

import java.util.ArrayList;

public class LineDetailActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Stays null until the station request succeeds; the adapter and both click handlers read it.
	 */
	private LineStationResult recruitResult;
	private ListView stationList;// 线路详情的listview

	private ImageView mBack;
	private ShiftsInfo shiftsInfo;// 班次信息
	/**
	 * Set by the calendar reply in onResume; the order button checks it for null.
	 */
	public CalendarTicketResult ticketResult;
	private StationAdapter stationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_detail);
		initView();

	}

	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The launching Intent must carry a "bundle" with a ShiftsInfo under "shiftsInfo"; every
		// later step reads it.
		shiftsInfo = (ShiftsInfo) bundle.getSerializable("shiftsInfo");
		stationList = (ListView) findViewById(R.id.lv_station_detail);// 站点
		TextView mLience = (TextView) findViewById(R.id.tv_bus_lience);// 车牌号码
		TextView mPerson = (TextView) findViewById(R.id.tv_bus_person);// 司机姓名
		TextView mStart = (TextView) findViewById(R.id.tv_start_time);// 发车时间
		TextView mEnd = (TextView) findViewById(R.id.tv_end_time);// 到达时间
		TextView mRealPrice = (TextView) findViewById(R.id.tv_real_price);// 现价
		TextView mPrice = (TextView) findViewById(R.id.tv_price);// 原价
		TextView mBusName = (TextView) findViewById(R.id.tv_bus_name);// 车辆描述
		ImageView busIcon = (ImageView) findViewById(R.id.iv_bus_icon);// 车的图片
		

		// Loads the vehicle image from its URL into the image view; with an empty URL the layout's
		// image stays.
		BitmapUtils mBitmap = new BitmapUtils(getApplicationContext());
		// 顶部车辆的图片
		if (!TextUtils.isEmpty(shiftsInfo.vehicleSmallImgUrl)) {
			mBitmap.display(busIcon, shiftsInfo.vehicleSmallImgUrl);
		}
		View cancle = findViewById(R.id.cancle_price);
		findViewById(R.id.tv_order_now).setOnClickListener(this);
		// 标题栏的返回
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.title_bar2);// title
		mTitle.setText(shiftsInfo.startName + "-" + shiftsInfo.endName);
		mLience.setText(shiftsInfo.license);
		mPerson.setText(shiftsInfo.driverName);
		mStart.setText(shiftsInfo.startTime);
		mEnd.setText(shiftsInfo.endTime);
        //价格
		int realPrice = Integer.parseInt(shiftsInfo.realPrice);
		mRealPrice.setText("￥" + (double) realPrice / 100);
		int price = Integer.parseInt(shiftsInfo.price);
		mPrice.setText("￥" + (double) price / 100);
		// When the real price equals the list price, the list price and the cancle_price view are
		// hidden, so only one price shows.
		if (realPrice == price) {
			mPrice.setVisibility(View.INVISIBLE);
			cancle.setVisibility(View.INVISIBLE);
		}
		mBusName.setText(shiftsInfo.vehicleDesc);

		// The adapter is created here but attached in the station callback, after recruitResult is
		// set.
		stationAdapter = new StationAdapter();
		initData();
		stationList.setOnItemClickListener(this);
	}

	// http请求站点
	private void initData() {
		// Requests the stations of this line at this shift time with cookie 1; on failure the list
		// never gets an adapter and stays blank.
		ApiHelper.instance().getLineStations(this, new ApiResultCallBack() {
			@Override
			public void onSuccess(ApiResult ret, int cookie) {
				recruitResult = (LineStationResult) ret;
				// Attaching after assignment means getCount never runs while recruitResult is
				// null.
				stationList.setAdapter(stationAdapter);
			}

			@Override
			public void onFailure(int errCode, String msg, int cookie) {
			}
		}, 1, shiftsInfo.lineId, shiftsInfo.shiftTime);
	}
    //listview  item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				LineMapActivity.class);
		// LineMapActivity takes "id" as the station's 1-based position on the line.
		intent.putExtra("id", position + 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("shiftsInfo", shiftsInfo);
		// The position indexes the same stations list the adapter shows, so the row tapped matches
		// the station sent.
		bundle.putSerializable("stations", recruitResult.stations.get(position));
		// The 0-based position is also passed, next to the 1-based "id".
		intent.putExtra("position", position);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
    //点击事件的处理
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
		// 跳转支付界面
		else if (v.getId() == R.id.tv_order_now) {
			// Checked in order. With no calendar or stations yet and a phone set, it shows a
			// timeout. A null phone goes to login. Otherwise it opens the purchase page with all
			// stations.
			if ((ticketResult == null || recruitResult == null)
					&& CusbusApp.instance().getUserInfo().phone != null)
				Toast.makeText(getApplicationContext(), "连接超时",
						Toast.LENGTH_SHORT).show();
			else if (CusbusApp.instance().getUserInfo().phone == null)
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			else {
				// The full station list goes to the purchase screen together with the shift.
				ArrayList<LineStation> stations = recruitResult.stations;
				Intent intent = new Intent(getApplicationContext(),
						BuyTicketActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shiftsInfo", shiftsInfo);
				bundle.putSerializable("stations", stations);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}

		}
	}
    //onresume中加载数据
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with cookie 6 and the shift id, so the calendar is fetched again
		// each time the screen returns.
		ApiHelper.instance().getCalendar(null, new ApiResultCallBack() {
			@Override
			public void onSuccess(ApiResult ret, int cookie) {
				ticketResult = (CalendarTicketResult) ret;
				// The calendar is also stored app-wide in CusbusApp, besides ticketResult.
				CusbusApp.instance().setCalendarTicket(ticketResult);
			}

			@Override
			public void onFailure(int errCode, String msg, int cookie) {

			}
		}, 6, shiftsInfo.id);
	}
   //listview adapter
	class StationAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The row count comes straight from the station reply.
			return recruitResult.stations.size();
		}
		@Override
		public Object getItem(int position) {
			return recruitResult.stations.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated once and its views cached in the tag, then reused when the list
			// recycles the row.
			if(convertView==null)
			{
				convertView = View.inflate(getApplicationContext(), R.layout.station_line_item, null);
				holder = new ViewHolder();
				holder.lineIV = (ImageView) convertView.findViewById(R.id.iv_station_line);
				holder.nameTV = (TextView) convertView.findViewById(R.id.tv_station_name);
				holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The first stop gets the start segment, the last the end segment and the rest the
			// center one; with three stops, positions 0, 1 and 2 get start, center and end.
			if (position == 0){
				holder.lineIV.setBackgroundResource(R.drawable.station_line_start);			}
			else if (position ==recruitResult.stations.size()-1){
				holder.lineIV.setBackgroundResource(R.drawable.station_line_end);			}
			else{
				holder.lineIV.setBackgroundResource(R.drawable.station_line_center);			}
			holder.nameTV.setText(recruitResult.stations.get(position).stationName);
			holder.timeTV.setText(recruitResult.stations.get(position).time);
			return convertView;
		}		
	}
	/**
	 * Holds the looked-up views of one station row; static, since it needs nothing from the
	 * activity.
	 */
	static class ViewHolder{
		ImageView lineIV;
		TextView nameTV;
		TextView timeTV;
	}

}
