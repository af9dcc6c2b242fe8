/*
 * Drives one purchase from order creation through payment to the ticket screen for an activity
 * held only by a weak reference. Callers fill order and ticket, then call submitOrder; the API
 * answers into onSuccess or onFailure, which tell the request apart by cookie. A created order
 * that needs payment goes to Alipay, whose result comes back under the pay cookie, or to WeChat,
 * whose result arrives as a local broadcast that wxPayResultReceiver turns into the same
 * callbacks. Success paths end with a toast and the ticket detail screen, and the owner must call
 * onDestroy to unregister the receiver.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.PayHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.BasicApiResult;
import com.ralrizo.cusbus.api.result.CreateOrderResult;
import com.ralrizo.cusbus.entity.OrderInfo;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.wxapi.WXPayHelper;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.lang.ref.WeakReference;

public class OrderProcessor implements ApiResultCallBack {

	public OrderInfo order;
	public TicketInfo ticket;
	/**
	 * Weak so a pending API call or broadcast doesn't keep a closed activity alive; each callback
	 * checks it before use.
	 */
	public WeakReference<Activity> owner;
	/**
	 * Cookies tag which request a callback answers: order creation or payment.
	 */
	private final static int API_COOKIE_ORDER = 1;
	private final static int API_COOKIE_PAY = 2;
	
	public OrderProcessor(Activity act) {
		owner = new WeakReference<Activity>(act);
		IntentFilter wxPayFilter = new IntentFilter("action.WXPAY_RESULT");
		LocalBroadcastManager.getInstance(act).registerReceiver(wxPayResultReceiver, wxPayFilter);
	}
	
	public void onDestroy() {
		// Needs the activity still reachable, since the broadcast manager is looked up from it.
		LocalBroadcastManager.getInstance(owner.get()).unregisterReceiver(wxPayResultReceiver);
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		if (owner.get() != null && owner.get().getApplicationContext() != null) {
			if (cookie == API_COOKIE_ORDER) {
				CreateOrderResult result = (CreateOrderResult) ret;
				CommonUtils.Log2File("order created,id:" + result.billId+", sn:"+result.serialNumber+", needpay:"+result.needPay+",money:"+result.totalFee);
				if (result.needPay) {
					// channelType 2 takes the Alipay path and 3 the WeChat path; any other value
					// only logs, so no toast or navigation follows.
					if(result.channelType == 2){
						//ali pay 
						CommonUtils.Log2File("start alipay-------");
						PayHelper payHelper = new PayHelper();
						// The fee is divided by 100 for the amount string, e.g. a totalFee of 1250
						// becomes "12.5".
						payHelper.pay(owner.get(), this, API_COOKIE_PAY,
								"有行巴士车票", result.subject, String.valueOf((double) result.totalFee / 100), result.billId,
								result.notify);
					} else if (result.channelType == 3) {
						// wx pay
						CommonUtils.Log2File("start wxpay-------");
						WXPayHelper payHelper = new WXPayHelper();
						// No callback object is passed; the WeChat result comes back through
						// wxPayResultReceiver.
						payHelper.pay(result.serialNumber, result.sign, result.noise, result.timeStamp);
					} else {
						CommonUtils.Log2File("start ubipay-------");
					}
				} else {
					Toast.makeText(owner.get().getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
					gotoTicketDetail(ticket);
				}
			} else if (cookie == API_COOKIE_PAY) {
				Toast.makeText(owner.get().getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
				gotoTicketDetail(ticket);
			}
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		if (owner.get() != null && owner.get().getApplicationContext() != null) {
			if (cookie == API_COOKIE_ORDER) {
				Toast.makeText(owner.get().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.get().getApplicationContext(), "支付失败:\n" + msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void submitOrder() {
		// Needs order set and the owner alive, as both are dereferenced here.
		ApiHelper.instance().createOrder(owner.get().getApplicationContext(), OrderProcessor.this,
				API_COOKIE_ORDER, order.type, order.price, order.money, order.tickets, order.payments);
	}

	private void gotoTicketDetail(TicketInfo ticket) {
		if (owner.get() != null) {
			Intent ticketIntent = new Intent(owner.get(), PayScuessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ticket", ticket);
			ticketIntent.putExtra("bundle", bundle);
			owner.get().startActivity(ticketIntent);
			// Finishing the owner keeps back navigation from returning to the order screen.
			owner.get().finish();
		}
	}
	
	private BroadcastReceiver wxPayResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			if(owner.get() != null && owner.get().getApplicationContext() != null){
				PayResp result = new PayResp();
				result.fromBundle(data.getBundleExtra("wxpay_resp"));
				CommonUtils.Log2File("WXPay result, id:"+result.prepayId+", code:"+result.errCode+", result:"+result.errStr);
				BasicApiResult r = new BasicApiResult();
				// Maps WeChat errCode 0 to result code 0 and anything else to 1, keeping errStr as
				// the description, so WeChat outcomes reuse the Alipay handling under the pay
				// cookie.
				r.setError(result.errCode == 0 ? 0 : 1, result.errStr);
				if (r.isSuccess()) {
					onSuccess(r, API_COOKIE_PAY);
				} else {
					onFailure(r.mResultCode, r.getErrorDescription(), API_COOKIE_PAY);
				}
			}
		}
	};

}
