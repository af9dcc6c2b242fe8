/*
 * Shows the result of a bus line search between the start and end places passed in the intent. If
 * the intent flag hasLine is true, the BusLine list from its bundle fills a ListView; otherwise a
 * no-line panel is shown with a button that goes to the order page in MainActivity. Tapping a
 * row's order button copies that line into the shared shiftsInfo and sends two requests: the
 * ticket calendar (cookie 6) and the line stations (cookie 7). onSuccess stores each reply and
 * starts BuyTicketActivity as soon as both are present, whichever arrives first. A failed request
 * is ignored, so the buy screen then never opens.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CalendarTicketResult;
import com.ralrizo.cusbus.api.result.LineStationResult;
import com.ralrizo.cusbus.entity.BusLine;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.ShiftsInfo;

import java.util.ArrayList;

public class SearchNoLineActivity extends Activity implements View.OnClickListener, ApiResultCallBack {
	private String start;
	private String end;
	private ListView mListView;
	private SearchLineAdapter mAdapter;
	/**
	 * Empty unless hasLine is set, in which case it is replaced by the list from the intent.
	 */
	private ArrayList<BusLine> buslines;
	private String id;
	/**
	 * Line stations reply (cookie 7); null until it arrives for the current tap.
	 */
	private LineStationResult recruitResult;
	private ArrayList<LineStation> stations;
	/**
	 * Calendar reply (cookie 6); null until it arrives for the current tap.
	 */
	public CalendarTicketResult ticketResult;
	/**
	 * One instance, created in onCreate; each order tap overwrites its fields before it is put
	 * into the BuyTicketActivity bundle.
	 */
	private ShiftsInfo shiftsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_no_line);
		shiftsInfo = new ShiftsInfo();
		buslines = new ArrayList<BusLine>();
		ImageView mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		ImageView mFinish = (ImageView) findViewById(R.id.iv_finish_all);
		mFinish.setVisibility(View.VISIBLE);
		mFinish.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title_bar2);
		title.setText(R.string.searchresult);

		Intent intent = getIntent();
		start = intent.getStringExtra("start");
		end = intent.getStringExtra("end");
		TextView startAddress = (TextView) findViewById(R.id.tv_start_address);
		TextView endAddress = (TextView) findViewById(R.id.tv_end_address);
		startAddress.setText(start);
		endAddress.setText(end);

		findViewById(R.id.btn_goto_order).setOnClickListener(this);
		RelativeLayout noLine = (RelativeLayout) findViewById(R.id.rl_no_line);
		mListView = (ListView) findViewById(R.id.listView);
		// A missing flag counts as no line.
		boolean hasLine = intent.getBooleanExtra("hasLine", false);
		if (hasLine) {
			noLine.setVisibility(View.GONE);
			Bundle bundle = intent.getBundleExtra("bundle");
			// With hasLine set, the bundle under "bundle" must hold an ArrayList<BusLine> under
			// "busLine"; the cast is unchecked.
			buslines = (ArrayList<BusLine>) bundle.getSerializable("busLine");
			mAdapter = new SearchLineAdapter();
			mListView.setAdapter(mAdapter);
		} else {
			// No adapter is set in this branch, so the hidden list stays empty.
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_finish_all:
			// Opens MainActivity with no extra and leaves this activity in place.
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			break;
		case R.id.btn_goto_order:
			intent = new Intent(getApplicationContext(), MainActivity.class);
			String order = "order";
			intent.putExtra("order", order);
			startActivity(intent);
			finish();
			break;
		}
	}

	class SearchLineAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buslines.size();
		}

		@Override
		public Object getItem(int position) {
			return buslines.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated and its child views are looked up once; recycled rows
			// reuse them through the tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_search_line, null);
				holder = new ViewHolder();

				holder.on_off_station = (TextView) convertView.findViewById(R.id.tv_on_off_station);
				holder.start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
				holder.first_walk = (TextView) convertView.findViewById(R.id.tv_first_walk);
				holder.first_station = (TextView) convertView.findViewById(R.id.tv_first_station);
				holder.second_station = (TextView) convertView.findViewById(R.id.tv_second_station);
				holder.second_walk = (TextView) convertView.findViewById(R.id.tv_second_walk);
				holder.end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
				holder.ticket_realprice = (TextView) convertView.findViewById(R.id.tv_ticket_realprice);
				holder.ticket_price = (TextView) convertView.findViewById(R.id.tv_ticket_price);
				holder.on_time = (TextView) convertView.findViewById(R.id.tv_on_time);
				holder.off_time = (TextView) convertView.findViewById(R.id.tv_off_time);
				holder.order_now = (Button) convertView.findViewById(R.id.tv_order_now);
				holder.cancleV = convertView.findViewById(R.id.cancle_price);

				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置各个控件
			holder.on_off_station.setText(buslines.get(position).startName + "-" + buslines.get(position).endName);
			// Both ends of every row show the searched addresses, not data from the line.
			holder.start_address.setText(start);
			holder.first_walk.setText("步行" + buslines.get(position).startDistance + "米");
			holder.first_station.setText(buslines.get(position).getOnStationName);
			holder.second_station.setText(buslines.get(position).getOffStationName);
			holder.second_walk.setText("步行" + buslines.get(position).endDistance + "米");
			holder.end_address.setText(end);
			holder.on_time.setText(buslines.get(position).getOnTime);
			holder.off_time.setText(buslines.get(position).getOffTime);
			// Prices are stored in cents
			if (buslines.get(position).price == buslines.get(position).realPrice) {
				holder.ticket_price.setVisibility(View.INVISIBLE);
				holder.cancleV.setVisibility(View.INVISIBLE);
				holder.ticket_realprice.setText("￥" + (double) buslines.get(position).realPrice / 100);
			} else {
				holder.ticket_price.setVisibility(View.VISIBLE);
				holder.cancleV.setVisibility(View.VISIBLE);
				holder.ticket_realprice.setText("￥" + (double) buslines.get(position).realPrice / 100);
				holder.ticket_price.setText("￥" + (double) buslines.get(position).price / 100);
			}
			// The listener is set again on every bind, so a recycled row always orders the line at
			// its current position.
			holder.order_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					id = buslines.get(position).id;

					shiftsInfo.license = buslines.get(position).license;
					shiftsInfo.startName = buslines.get(position).startName;
					shiftsInfo.endName = buslines.get(position).endName;
					shiftsInfo.shiftTime = buslines.get(position).shiftTime;
					shiftsInfo.id = id;
					// Stored as text but still in cents, e.g. 1200 becomes "1200".
					shiftsInfo.realPrice = String.valueOf(buslines.get(position).realPrice);
					shiftsInfo.code = buslines.get(position).code;
					shiftsInfo.lineId = buslines.get(position).lineId;

					// Replies to an earlier tap are dropped, so only this line's two replies open
					// the buy screen.
					ticketResult = null;
					recruitResult = null;
					// The calendar is fetched by shift id with cookie 6; the stations are fetched
					// by line id and shift time with cookie 7.
					ApiHelper.instance().getCalendar(SearchNoLineActivity.this, SearchNoLineActivity.this, 6, id);
					ApiHelper.instance().getLineStations(SearchNoLineActivity.this, SearchNoLineActivity.this, 7,
							shiftsInfo.lineId, buslines.get(position).shiftTime);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds one row's child views so getView does not repeat findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView on_off_station;
		TextView start_address;
		TextView first_walk;
		TextView first_station;
		TextView second_station;
		TextView second_walk;
		TextView end_address;
		TextView ticket_price;
		TextView ticket_realprice;
		TextView on_time;
		TextView off_time;
		Button order_now;
		View cancleV;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		Intent intent;
		// The cookie tells the two order requests apart.
		if (cookie == 6) {
			ticketResult = (CalendarTicketResult) ret;
			// The calendar is also stored app-wide through CusbusApp, besides being kept here.
			CusbusApp.instance().setCalendarTicket(ticketResult);
		} else if (cookie == 7) {
			recruitResult = (LineStationResult) ret;
			stations = recruitResult.stations;
		}
		// Replies can come in either order; only the second one, once both fields are set,
		// launches the buy screen.
		if (ticketResult != null && recruitResult != null) {
			intent = new Intent(getApplicationContext(), BuyTicketActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("stations", recruitResult.stations);
			bundle.putSerializable("shiftsInfo", shiftsInfo);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {

	}
}
