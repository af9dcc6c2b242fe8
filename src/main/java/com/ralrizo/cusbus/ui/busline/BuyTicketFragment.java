/*
 * A ticket purchase form for one bus line. It reads the line, its stations and a "function" value
 * from the arguments, then fills boarding and alighting spinners and a date picker. A coupon
 * picked in PickCouponActivity, under request 1, lowers the shown price and mNeedPay, while
 * createOrder works out the coupon's share again when building the ticket and payment JSON. On
 * submit, an order with nothing left to pay goes straight to OrderProcessor; otherwise
 * ChoosePayTypeActivity opens with the order and ticket.
 */
package com.ralrizo.cusbus.ui.busline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CouponResult;
import com.ralrizo.cusbus.entity.BusLine;
import com.ralrizo.cusbus.entity.CouponInfo;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.OrderInfo;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.ui.ApiResultFragment;
import com.ralrizo.cusbus.ui.ChoosePayTypeActivity;
import com.ralrizo.cusbus.ui.OrderProcessor;
import com.ralrizo.cusbus.ui.PickCouponActivity;
import com.ralrizo.cusbus.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyTicketFragment extends ApiResultFragment implements View.OnClickListener {
	private static final int API_COOKIE_COUPON = 3;
	private BusLine mLine; // 车线
	private ArrayList<LineStation> mStations;
	/**
	 * Function 1 books a ticket between two chosen stations; 0 books one described by the line's
	 * start and end times, with station info hidden. The value becomes order.type.
	 */
	private int mFuncType = 1;

	private DatePicker mDatePicker;
	private Spinner mGetonStation;
	private Spinner mGetoffStation;
	private CouponInfo mCoupon;
	/**
	 * Amount left to pay, in cents after any coupon; 0 sends submit straight to OrderProcessor.
	 */
	private int mNeedPay = 0;
	private OrderProcessor mOrderProcessor;
	/**
	 * Rebuilt on each createOrder call and handed to OrderProcessor or ChoosePayTypeActivity.
	 */
	private TicketInfo mTicket;	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_buyticket, null);
		mLine = (BusLine) getArguments().getSerializable("busline");
		mStations = (ArrayList<LineStation>) getArguments().getSerializable("station");
		mFuncType = getArguments().getInt("function");
		((TextView) view.findViewById(R.id.linename)).setText(mLine.code);
		((TextView) view.findViewById(R.id.linepath)).setText(String.format("%s-%s", mLine.startName, mLine.endName));
		((TextView) view.findViewById(R.id.price)).setText(String.valueOf(mLine.realPrice / 100.0) 
				+ getString(R.string.yuan));
		mDatePicker = (DatePicker) view.findViewById(R.id.datepicker);
		mGetonStation = (Spinner) view.findViewById(R.id.getonsite);
		mGetoffStation = (Spinner) view.findViewById(R.id.getoffsite);
		view.findViewById(R.id.submit).setOnClickListener(this);
		view.findViewById(R.id.coupon).setOnClickListener(this);
		showCloseButton(true);
		initUI(view);
		mOrderProcessor = new OrderProcessor(getActivity());
		
		mNeedPay = mLine.realPrice;
		return view;
	}

	private void initUI(View view) {
		ArrayList<String> list = new ArrayList<String>();
		for(int i = 0; i < mStations.size(); i++) {
			list.add(mStations.get(i).stationName);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_text_spinner, R.id.text, list);
		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		mGetonStation.setAdapter(adapter);
		mGetoffStation.setAdapter(adapter);
		// Both spinners share one adapter in station order, and the alighting spinner defaults to
		// the last station.
		mGetoffStation.setSelection(mGetoffStation.getCount() - 1);
		

		try {
			Calendar cal = Calendar.getInstance();
			// latestShiftDate is parsed as yyyy-MM-dd; if parsing fails, the picker keeps its
			// default date. Calendar months are zero-based, as DatePicker expects.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(mLine.latestShiftDate));
			mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if(mFuncType == 0) {
			view.findViewById(R.id.stationinfo).setVisibility(View.GONE);
		}
		// The layout serves the buy screen too: here the date and stations are picked with these
		// views rather than the calendar.
		view.findViewById(R.id.calendar).setVisibility(View.GONE);
		view.findViewById(R.id.detail).setVisibility(View.VISIBLE);
		view.findViewById(R.id.selectAll).setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && data != null) {
			mCoupon = (CouponInfo) data.getSerializableExtra("value");
			TextView discount = (TextView) getView()
					.findViewById(R.id.discount);
			TextView price = (TextView) getView().findViewById(R.id.price);
			int off = mCoupon.amount;
			int after = mLine.realPrice - mCoupon.amount;
			// For example, with a price of 1000, a coupon of 300 gives off 300 and after 700,
			// while a coupon of 1500 or a one-time coupon takes the whole 1000 and leaves 0.
			if (mCoupon.couponType == CouponInfo.TYPE_ONCE || mCoupon.amount >= mLine.realPrice) {
				off = mLine.realPrice;
				after = 0;
			}
			discount.setText(String.format("- %.2f", off / 100.0));
			price.setText(String.format("%.2f%s", after / 100.0, getString(R.string.yuan)));
			mNeedPay = after;
		}
	}

	private OrderInfo createOrder(int payType) {
		JSONArray tickets = new JSONArray();
		JSONArray paymentItems;
		JSONObject ticket = new JSONObject();
		mTicket = new TicketInfo();
		try {
			// 拼票款
			if(mFuncType == 1) {
				ticket.put("type", "1");
				// Spinner positions index mStations directly because the adapter lists the
				// stations in the same order.
				ticket.put("onStationId", mStations.get(mGetonStation.getSelectedItemPosition()).stationId);
				ticket.put("offStationId", mStations.get(mGetoffStation.getSelectedItemPosition()).stationId);			
				mTicket.shiftTime = ((BusLine)mLine).shiftTime;
			} else {
				ticket.put("type", "0");
				mTicket.shiftTime = ((BusLine)mLine).startTime + " - " + ((BusLine)mLine).endTime;
			}
			ticket.put("date", String.format("%04d-%02d-%02d", 
					mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
			ticket.put("shiftId", ((BusLine)mLine).id);
			ticket.put("price", mLine.realPrice);
			mTicket.date = ticket.getString("date");
			mTicket.selectDate.add(mTicket.date);
			mTicket.lineCode = mLine.code;
			mTicket.shiftId = mLine.id;
			mTicket.lineId = ((BusLine)mLine).lineId;
			mTicket.vehicleLicense = ((BusLine)mLine).license;
			LineStation station = mStations.get(mGetonStation.getSelectedItemPosition());
			mTicket.onStationName = station.stationName;
			mTicket.onStationId = station.stationId;
			station = mStations.get(mGetoffStation.getSelectedItemPosition());
			mTicket.offStationName = station.stationName;
			mTicket.offStationId = station.stationId;
			mTicket.type = ((BusLine)mLine).type;
			mTicket.price = ((BusLine)mLine).realPrice;		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tickets.put(ticket);
		// 拼支付
		int money = ((BusLine)mLine).realPrice;
		paymentItems = new JSONArray();
		try {
			if (mCoupon != null) {
				JSONObject payItem = new JSONObject();
				payItem.put("paymentType", AppConsts.PAYMENT_TYPE_COUPON);
				payItem.put("sourceId", mCoupon.couponNo);
				payItem.put("sourceProperty", mCoupon.couponType);
				if (mCoupon.couponType == CouponInfo.TYPE_ONCE) {
					payItem.put("money", ((BusLine)mLine).realPrice);
					money = 0;
				} else {
					// The coupon pays at most the price.
					payItem.put("money", Math.min(mCoupon.amount, money));
					// For example, a price of 1000 with a coupon of 1500 records 1000 as the
					// coupon money and clamps the remainder from -500 to 0.
					money -= mCoupon.amount;
					if(money < 0) money = 0;
				}
				paymentItems.put(payItem);
			}

			// A payment item of the given type is added only for a positive remainder, so a fully
			// covered order lists only the coupon.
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
		CommonUtils.Log2File("create order:" + ", type:" + mFuncType + ",price:" 
				+ ((BusLine)mLine).realPrice + ", paid:" + money + ",ticket:" + tickets.toString() 
				+ ",payments:" + paymentItems.toString());
		OrderInfo order = new OrderInfo();
		order.type = mFuncType;
		// money is what is left after the coupon, while price stays the full line price.
		order.money = money;
		order.price = ((BusLine)mLine).realPrice;
		order.tickets = tickets.toString();
		order.payments = paymentItems.toString();
		return order;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.submit) {
			CusbusApp.instance().setRefreshTicket(0L);
			// The remainder is entered as an Alipay payment here; the order is passed on to
			// ChoosePayTypeActivity when something remains to pay.
			mOrderProcessor.order = createOrder(AppConsts.PAYMENT_TYPE_ALIPAY);
			mOrderProcessor.ticket = mTicket;
			// mNeedPay follows the same coupon rules as createOrder, so 0 here matches an order
			// whose money is 0.
			if(mNeedPay == 0) {
				mOrderProcessor.submitOrder();
			} else {
				Bundle args = new Bundle();
				args.putSerializable("order", mOrderProcessor.order);
				args.putSerializable("ticket", mTicket);
				Intent intent = new Intent(getActivity(), ChoosePayTypeActivity.class);
				intent.putExtra("args", args);
				startActivity(intent);
			}
		} else if(v.getId() == R.id.coupon)  {
			getActivity().startActivityForResult(new Intent(getActivity(), PickCouponActivity.class), 1);
		}
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		if(getActivity() == null) return;
		if(cookie == API_COOKIE_COUPON) {
			CouponResult result = (CouponResult)ret;
		}
	}

	@Override
	public void onFailure(int errCode, String errInfo, int cookie) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the OrderProcessor created in onCreateView.
		mOrderProcessor.onDestroy();
	}
}
