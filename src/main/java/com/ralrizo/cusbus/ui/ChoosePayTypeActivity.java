/*
 * Shows the amount of an order built by BuyTicketActivity and lets the user choose between two
 * payment checkboxes before submitting. The order and ticket arrive in the "args" bundle. On
 * submit, the chosen type is written into the order's JSON payments string and OrderProcessor
 * sends it.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.entity.OrderInfo;
import com.ralrizo.cusbus.entity.TicketInfo;

public class ChoosePayTypeActivity extends Activity implements View.OnClickListener{
	private OrderProcessor mOrderProcessor;
	private String mPayments;
	private CheckBox wxpay, alipay;
	private boolean wxpayChecked,alipayChecked;
	/**
	 * Used when neither box is checked at submit.
	 */
	private int mPayType = AppConsts.PAYMENT_TYPE_WXPAY;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_choosepaytype);
		initView();
	}
	
	private void initView() {
		Bundle bundle = getIntent().getBundleExtra("args");
		OrderInfo order = (OrderInfo) bundle.getSerializable("order");
		TicketInfo ticket = (TicketInfo) bundle.getSerializable("ticket");
		TextView view = (TextView) findViewById(R.id.amount);
		// order.money is in cents, so it is divided by 100 before formatting.
		view.setText(String.format(getString(R.string.orderamount), order.money / 100.0));
		
		findViewById(R.id.submit).setOnClickListener(this);
		wxpay = (CheckBox) findViewById(R.id.check_wxpay);
		
		// Checking one box unchecks the other, so at most one is checked; unchecking a box by hand
		// leaves both unchecked.
		wxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					wxpayChecked = true;
					alipayChecked = false;
					alipay.setChecked(false);
				}
				if (!isChecked) {
					wxpayChecked = false;
					alipayChecked = true;
				}
			}
		});
		alipay = (CheckBox) findViewById(R.id.check_alipay);
		alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					wxpayChecked = false;
					alipayChecked = true;
					wxpay.setChecked(false);
				}
				if (!isChecked) {
					wxpayChecked = true;
					alipayChecked = false;
				}
			}
		});
		mOrderProcessor = new OrderProcessor(this);
    	mOrderProcessor.order = order;
    	mOrderProcessor.ticket = ticket;
    	// The original payments string is kept so that each submit rewrites from it, not from a
    	// string already changed.
    	mPayments = order.payments;
		ImageView mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_bar2);
		title.setText(R.string.paytitle);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			if (wxpay.isChecked()) {
				mPayType = AppConsts.PAYMENT_TYPE_WXPAY;
			} else if(alipay.isChecked()){
				mPayType = AppConsts.PAYMENT_TYPE_ALIPAY;
			}
			// This is plain text replacement. It needs the compact "paymentType":2 form that
			// JSONArray.toString writes, and it changes every item with that value while items
			// with other types stay as they are.
			mOrderProcessor.order.payments = mPayments.replace("\"paymentType\":2", "\"paymentType\":"+mPayType);
			mOrderProcessor.submitOrder();
		} else if (v.getId() == R.id.iv_back) {
			finish();
		}
		
	}
	protected void onDestroy() {
		super.onDestroy();
		mOrderProcessor.onDestroy();
	}
}
