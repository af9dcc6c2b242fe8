/*
 * Lets the user buy tickets for one bus shift. The shift and its station list arrive in the
 * intent's "bundle" extra, and the boarding and alighting stations are picked from four-column
 * grids shown in popups. The travel dates come from a CalendarView that reports the running total
 * through OnselectedTicketsChange. Amounts are held in cents in money and off and are shown
 * divided by 100. A coupon picked in PickCouponActivity comes back through onActivityResult with
 * request code 1. On submit, createOrder turns the selection into JSON ticket and payment lists,
 * and the OrderProcessor either submits at once or hands the order to ChoosePayTypeActivity.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CouponResult;
import com.ralrizo.cusbus.entity.CalendarTicketInfo;
import com.ralrizo.cusbus.entity.CouponInfo;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.OrderInfo;
import com.ralrizo.cusbus.entity.ShiftsInfo;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.ui.view.CalendarView;
import com.ralrizo.cusbus.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyTicketActivity extends Activity implements View.OnClickListener,ApiResultCallBack,
		CalendarView.OnselectedTicketsChangeListener {
	private ShiftsInfo shiftsInfo;
	private CalendarView calendar;
	private List<CalendarTicketInfo> selectedTickets;
	/**
	 * Both are in cents. money starts as the sum of the selected tickets' realPrice, but
	 * createOrder takes the coupon off it, so after a submit it holds only what is left to pay
	 * until the calendar or a coupon result recomputes it. off is the coupon deduction.
	 */
	private long money, off;
	private TextView mPrice;
	private Button mSubmit;
	private OrderProcessor mOrderProcessor;
	private CouponInfo mCoupon;
	private TicketInfo mTicket;
	/**
	 * Nothing in this class changes it, so createOrder writes the type and station ids into every
	 * ticket.
	 */
	private int mFuncType = 1;
    
	private TextView offStation;
	private TextView onStation;
	private GridView startStationGV;
	private GridView endStationGV;
	private StartStationAdapter startstationAdapter;
	private EndStationAdapter endstationAdapter;
	private PopupWindow endpw;
	private PopupWindow startpw;
	/**
	 * These are the positions of the checked cells in the start and end grids. Each button's id is
	 * set to its position, so these also serve as view ids for findViewById. -1 means nothing has
	 * been picked yet.
	 */
	private int startTemp=-1;
	private int endTemp=-1;
	private long mNeedPay = 0;
	/**
	 * While true, the adapters draw the default station in the highlight colour: the last station
	 * in the end grid and the first in the start grid.
	 */
	private boolean endFirst=true;
	private boolean startFirst=true;
	private ArrayList<LineStation> mStations;
	private int onStationId;
	private int offStationId;
	private LineStation startStation;
	private LineStation endStation;
	/**
	 * Passed with the coupon request so onSuccess can tell that reply apart.
	 */
	private static final int API_COOKIE_COUPON	= 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_buyticket);
		initView();
	}
	
	private void initView() {
		// The bundle must carry "shiftsInfo" and a non-empty "stations" list; an empty list makes
		// get(0) below throw.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mTicket = new TicketInfo();
		shiftsInfo = (ShiftsInfo) bundle.getSerializable("shiftsInfo");
		// Coupons are also requested in onResume, so the first showing sends two requests.
		ApiHelper.instance().getCoupon(this, this, API_COOKIE_COUPON);
		mStations = (ArrayList<LineStation>) bundle.getSerializable("stations");
		TextView title = (TextView) findViewById(R.id.linename);      
		title.setText(shiftsInfo.license);
		TextView name = (TextView) findViewById(R.id.linepath);
		name.setText(String.format("%s-%s",shiftsInfo.startName, shiftsInfo.endName));
		mPrice = (TextView) findViewById(R.id.price);
		ImageView mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		TextView ttitle = (TextView) findViewById(R.id.title_bar2);
		ImageView mFinish = (ImageView) findViewById(R.id.iv_finish_all);
		mFinish.setVisibility(View.VISIBLE);
        mFinish.setOnClickListener(this);
		ttitle.setText(R.string.buyticket);    
		
		onStation = (TextView) findViewById(R.id.tv_on_station);
		offStation = (TextView) findViewById(R.id.tv_off_station);      
		// The default route is the whole line: the first station to board and the last station to
		// alight.
		onStation.setText(mStations.get(0).stationName);
		startStation = mStations.get(0);
		endStation = mStations.get(mStations.size()-1);
		offStation.setText(mStations.get(mStations.size()-1).stationName);
		onStation.setOnClickListener(this);
		offStation.setOnClickListener(this);
		
		// The grids are built in code, not inflated, and become the content of the popups on first
		// use.
		startStationGV = new GridView(getApplicationContext());
		startStationGV.setBackgroundColor(Color.WHITE);
		startStationGV.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		startStationGV.setBackground(getResources().getDrawable(R.drawable.customizationline_border));
		startStationGV.setNumColumns(4);
		endStationGV = new GridView(getApplicationContext());
		endStationGV.setBackgroundColor(Color.WHITE);
		endStationGV.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		endStationGV.setBackground(getResources().getDrawable(R.drawable.customizationline_border));
		endStationGV.setNumColumns(4);
		
		mSubmit = (Button)findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		findViewById(R.id.coupon).setOnClickListener(this);
		startstationAdapter = new StartStationAdapter();
        endstationAdapter = new EndStationAdapter();
        startStationGV.setAdapter(startstationAdapter);
        endStationGV.setAdapter(endstationAdapter);
		// money and off are still 0 here, so mNeedPay starts at 0.
		mNeedPay = money - off;
		
		calendar = (CalendarView) findViewById(R.id.calendar);
		// The processor is tied to this activity and released in onDestroy.
		mOrderProcessor = new OrderProcessor(this);
		calendar.setOnselectedTicketsChangeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ApiHelper.instance().getCoupon(this, this, API_COOKIE_COUPON);
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		if (getApplicationContext() == null) {
			return;
		}
		if (cookie == API_COOKIE_COUPON) {
			CouponResult result = (CouponResult) ret;
			// Only the no-coupon case changes the screen; a reply with coupons leaves the discount
			// label as the layout set it.
			if (!result.hasCoupon()) {
				TextView discount = (TextView) findViewById(R.id.discount);
				discount.setText(R.string.nocoupon);
			}
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// money is rebuilt from the selected tickets for every result, not just a coupon pick,
		// because createOrder may have reduced it. Each realPrice must parse as an int.
		if (selectedTickets != null) {
    		money = 0;
    		for (int i = 0; i < selectedTickets.size(); i++) {
    			money +=Integer.parseInt(selectedTickets.get(i).realPrice);
    		}
    	}
		// Request code 1 is the coupon picker started from onClick; a result without data changes
		// nothing beyond the total.
		if (requestCode == 1 && data != null) {
			mCoupon = (CouponInfo) data.getSerializableExtra("value");
			TextView discount = (TextView) findViewById(R.id.discount);  
			TextView price = (TextView) findViewById(R.id.price);          
			off = mCoupon.amount;        
			long after = money - mCoupon.amount;
			// For example, money 1500 with a 500 coupon gives after 1000 and off 500. A 2000
			// coupon on 1500 gives after 0, and off is zeroed but set back to 2000 below, so "-
			// 20.00" is shown. A TYPE_ONCE coupon keeps off at 0 and shows the free-ride text.
			if (mCoupon.couponType == CouponInfo.TYPE_ONCE || mCoupon.amount >= money) {
				after = 0;
				off = 0;
			}
			if (off == 0 && mCoupon.couponType == CouponInfo.TYPE_ONCE) {
				discount.setText("免费乘车1次");
			} else {
				off = mCoupon.amount;
				discount.setText(String.format("- %.2f", off / 100.0));
			}
			price.setText(String.format("%.2f%s", after / 100.0, getString(R.string.yuan)));
			mNeedPay = after;
		}
	}

	/**
	 * Builds the order from the selected dates and stations. It also fills mTicket, which travels
	 * with the order, and overwrites the money field, which onClick reads afterwards to decide
	 * whether payment is needed.
	 */
	private OrderInfo createOrder(int payType) {
    	mTicket.selectDate.clear();
    	money = 0;
    	JSONArray tickets = new JSONArray();
    	if (selectedTickets != null) {
    		for (int i = 0; i < selectedTickets.size(); i++) {
    			JSONObject ticket = new JSONObject();
    			try {
    				// Each ticket's "price" is the shift's realPrice, while money sums each
    				// selected ticket's own realPrice.
    				if(mFuncType == 1){
    					ticket.put("type", "1");
    					ticket.put("onStationId", startStation.stationId);
        				ticket.put("offStationId", endStation.stationId);
        				mTicket.shiftTime = shiftsInfo.shiftTime;
    				}
    				ticket.put("date", selectedTickets.get(i).date);
    				ticket.put("shiftId", shiftsInfo.id);
    				ticket.put("price", Integer.parseInt(shiftsInfo.realPrice));
    				money += Integer.parseInt(selectedTickets.get(i).realPrice);
    				
    				// mTicket's single-value fields are rewritten on each pass, so they end up
    				// holding the last date. selectDate collects all dates, and price tracks the
    				// running total less off, clamped at 0.
    				mTicket.date = ticket.getString("date");
    				mTicket.lineCode = shiftsInfo.code;
                    mTicket.shiftId = shiftsInfo.id;
                    mTicket.lineId = shiftsInfo.lineId;
                    mTicket.vehicleLicense = shiftsInfo.license;
                    mTicket.onStationName = startStation.stationName;
                    mTicket.onStationId = startStation.stationId;
                    mTicket.offStationName = endStation.stationName;
                    mTicket.offStationId = endStation.stationId;
    				mTicket.selectDate.add(selectedTickets.get(i).date);
    				if (money - off <= 0) {
    					mTicket.price =0;
    				} else {
    					mTicket.price = money - off;
    				}
    			} catch (JSONException e) {
    				// A JSON failure is only logged, and the partly filled ticket is still added.
    				e.printStackTrace();
    			}
    			tickets.put(ticket);
    		}
    	}
    	JSONArray paymentItems = new JSONArray();
		try {
			// The coupon item goes first. For TYPE_ONCE, off is 0 (see onActivityResult), so the
			// item carries the full total and nothing remains to pay.
			if (mCoupon != null) {
				JSONObject payItem = new JSONObject();
				payItem.put("paymentType", AppConsts.PAYMENT_TYPE_COUPON);
				payItem.put("sourceId", mCoupon.couponNo);
				payItem.put("sourceProperty", mCoupon.couponType);
				if (mCoupon.couponType == CouponInfo.TYPE_ONCE) {
					payItem.put("money", money - off);
					money = 0;
				} else {
					payItem.put("money", Math.min(mCoupon.amount, money));
					// Other coupons deduct their face amount, at most the total, and money is
					// clamped at 0.
					money -= mCoupon.amount;
					if (money < 0) {
					money = 0;
					}
				}
				paymentItems.put(payItem);
			}
			// For example, money 1500 and a 500 coupon leave 1000, which becomes a second item
			// with payType. A 2000 coupon leaves 0, so no second item is added.
			if (money > 0) {
				JSONObject payItem = new JSONObject();
				payItem.put("paymentType", payType);
				payItem.put("money", money);
				paymentItems.put(payItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTicket.status = AppConsts.TICKET_WAIT;
		StringBuilder sb = new StringBuilder();
		sb.append("create order:")
				.append(", type:").append(mFuncType)
				.append(",price:").append(Integer.parseInt(shiftsInfo.realPrice))
				.append(", paid:").append(money)
				.append(",ticket:").append(tickets.toString())
				.append(",payments:").append(paymentItems.toString());
		CommonUtils.Log2File(sb.toString());
		// order.money is what remains after the coupon, which ChoosePayTypeActivity shows as the
		// amount to pay.
		OrderInfo order = new OrderInfo();
		order.type = mFuncType;
		order.money = money;
		order.price = Integer.parseInt(shiftsInfo.realPrice);
		order.tickets = tickets.toString();
		order.payments = paymentItems.toString();
		return order;
    }

	@Override
	public void OnselectedTicketsChange(long money) {
		// The list is only fetched here, so selectedTickets stays null until the first change;
		// createOrder and onActivityResult skip their loops while it is null.
		selectedTickets = calendar.getSelectedTickets();
		this.money = money;
		// The display is clamped at 0.00, and a free-ride coupon leaves nothing to pay. Otherwise
		// the raw double is printed, e.g. 1250 cents shows "12.5".
		if ((money-off)/100.0 <= 0 || (mCoupon != null && mCoupon.couponType == CouponInfo.TYPE_ONCE)) {
			mPrice.setText("0.00"+getString(R.string.yuan));
		} else {
			mPrice.setText(new StringBuilder(String.valueOf(((money-off)/100.0))).append(getString(R.string.yuan)).toString());
		}
		// Only the button's background follows the selection; onClick does not check the count.
		if (selectedTickets.size() == 0) {
			mSubmit.setBackgroundResource(R.drawable.shape_gay_roundrec);
		} else {
			mSubmit.setBackgroundResource(R.drawable.selector_submit);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// The stations are compared by their displayed names.
			if (onStation.getText().toString().equals(offStation.getText().toString())) {
				Toast.makeText(getApplicationContext(), R.string.stationsame, Toast.LENGTH_SHORT).show();
			} else {
				CusbusApp.instance().setRefreshTicket(0);
		    	// The order is built with Alipay as the payment type, and ChoosePayTypeActivity
		    	// can rewrite it later.
		    	mOrderProcessor.order = createOrder(AppConsts.PAYMENT_TYPE_ALIPAY);
				mOrderProcessor.ticket = mTicket;
				// When nothing is left to pay, the order is submitted at once and payment choice
				// is skipped. money already has the coupon taken off.
				if (money <= 0) {
					mOrderProcessor.submitOrder();
				} else {
					Intent intent = new Intent(getApplicationContext(), ChoosePayTypeActivity.class);
					Bundle args = new Bundle();
					args.putSerializable("order", mOrderProcessor.order);
					args.putSerializable("ticket", mTicket);
					intent.putExtra("args", args);
					startActivity(intent);
				}
			}
		} else if (v.getId() == R.id.coupon) {
			Intent intent = new Intent(getApplicationContext(), PickCouponActivity.class);
			// Request code 1 is what onActivityResult checks for.
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.tv_on_station) {
			showSelectstartStationPopWindow();
		} else if (v.getId() == R.id.tv_off_station) {
			showSelectendStationPopWindow();
		} else if (v.getId() == R.id.iv_finish_all) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
	}
	private void showSelectendStationPopWindow() {
		if (endpw == null) {
			// The popup is created once and reused; later calls only show it again.
			endpw = new PopupWindow(this, null, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			WindowManager manager = getWindowManager();
        	int width = manager.getDefaultDisplay().getWidth();
        	endpw.setWidth(width);
        	int height = manager.getDefaultDisplay().getHeight();
        	// The popup takes the full screen width and a seventh of the screen height, e.g. a
        	// 1920 px high screen gives 274 px.
        	int realHeight = height * 1 / 7;
        	endpw.setHeight(realHeight);
			endpw.setContentView(endStationGV);
			endpw.setOutsideTouchable(true);
		}
		// With outside touches enabled, setting a background drawable lets a tap outside the popup
		// dismiss it.
		endpw.setBackgroundDrawable(new BitmapDrawable());
		endpw.showAsDropDown(offStation);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		mOrderProcessor.onDestroy();
	}
	private void showSelectstartStationPopWindow() {
		if (startpw == null) {
			startpw = new PopupWindow(this, null, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			WindowManager manager = getWindowManager();
        	int width = manager.getDefaultDisplay().getWidth();
        	startpw.setWidth(width);
        	int height = manager.getDefaultDisplay().getHeight();
        	int realHeight = height * 1 / 7;
        	startpw.setHeight(realHeight);
			startpw.setContentView(startStationGV);
			startpw.setOutsideTouchable(true);
		}
		startpw.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored to whichever station label reports being pressed; if neither does,
		// nothing is shown.
		if(onStation.isPressed()){
			startpw.showAsDropDown(onStation);
		} else if(offStation.isPressed()){
			startpw.showAsDropDown(offStation);
		}
	}
	/**
	 * Lists every station as a radio button for the alighting choice. Item ids are all 0, and
	 * checking a button updates offStation, endStation and endTemp.
	 */
	class EndStationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mStations.size();
		}

		@Override
		public Object getItem(int position) {
			return mStations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 HotViewHolder holder;
             if (convertView == null) {
                 convertView = View.inflate(getApplicationContext(), R.layout.item_hot_area, null);
                 holder = new HotViewHolder();
                 holder.hotRB = (RadioButton) convertView.findViewById(R.id.rb_hotarea_item);
                 holder.hotRB.setChecked(false);
                 convertView.setTag(holder);
             } else {
                 holder = (HotViewHolder) convertView.getTag();
             }
             // Highlights the last station, the default alighting stop, while endFirst is set.
             if (position == mStations.size()-1 && endFirst) {
            	 holder.hotRB.setTextColor(Color.parseColor("#f46101"));
            	
			}
             holder.hotRB.setText(mStations.get(position).stationName);
             // The view id equals the position, so the listener can find the previously checked
             // button through endTemp.
             holder.hotRB.setId(position);
             // Restores the checked state on rebind, since recycled cells keep their old state. It
             // is set before the listener, so a rebind runs none.
             holder.hotRB.setOnCheckedChangeListener(null);
             if (position ==endTemp) {
                 holder.hotRB.setChecked(true);
             } else {
             	holder.hotRB.setChecked(false);
             }
             holder.hotRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					 // Only a check acts; the uncheck fired when the old button is cleared below
					 // does nothing.
					 if (isChecked) {
						if(endpw!=null && endpw.isShowing()){
							endpw.dismiss();
						}
						
						offStation.setText(mStations.get(position).stationName);
						offStationId = Integer.parseInt(mStations.get(position).stationId);
						
						endStation = mStations.get(position);
						// The old button may be scrolled off or recycled, in which case
						// findViewById returns null and getView later restores its state from
						// endTemp.
						if(endTemp!=-1){
							RadioButton tempButton = (RadioButton) endStationGV.findViewById(endTemp);
							if(tempButton != null  ){
								tempButton.setChecked(false);
							}
						}
						endTemp=buttonView.getId();
					}
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Holds the cell's radio button so recycled views skip findViewById.
	 */
	static class HotViewHolder {
        RadioButton hotRB;
    }
	
/**
 * Mirrors EndStationAdapter for the boarding station: it highlights the first station by default
 * and writes onStation, startStation and startTemp.
 */
class StartStationAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mStations.size();
		}

		@Override
		public Object getItem(int position) {
			return mStations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HotViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_hot_area, null);
                holder = new HotViewHolder();
                holder.hotRB = (RadioButton) convertView.findViewById(R.id.rb_hotarea_item);
                holder.hotRB.setChecked(false);
                holder.hotRB.setChecked(false);
                convertView.setTag(holder);
            } else {
                holder = (HotViewHolder) convertView.getTag();
            }
            if(position==0  && startFirst){
            	holder.hotRB.setTextColor(Color.parseColor("#f46101"));
            }
            holder.hotRB.setText(mStations.get(position).stationName);
            holder.hotRB.setId(position);
            // The listener is cleared before the check is restored, for the same reason as in
            // EndStationAdapter.
            holder.hotRB.setOnCheckedChangeListener(null);
            if (position ==startTemp) {
                holder.hotRB.setChecked(true);
            } else {
            	holder.hotRB.setChecked(false);
            }
            holder.hotRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if (isChecked) {
						if(startpw!=null && startpw.isShowing()){
							startpw.dismiss();
						}
						onStation.setText(mStations.get(position).stationName);
						onStationId = Integer.parseInt(mStations.get(position).stationId);
						startStation = mStations.get(position);
						if(startTemp!=-1){
							RadioButton tempButton = (RadioButton) startStationGV.findViewById(startTemp);
							if(tempButton != null){
								tempButton.setChecked(false);
							}
						}
						startTemp = buttonView.getId();
					}
				}
			});
			return convertView;
		}
		
	} 
}
