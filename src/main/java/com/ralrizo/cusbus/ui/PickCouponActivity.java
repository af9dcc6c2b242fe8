/*
 * Lets the user pick one coupon. onCreate binds the list to a CouponAdapter and asks ApiHelper for
 * the coupons with cookie 1. onSuccess hands the returned list to the adapter, and onFailure shows
 * the server's message or the code's text. Submit returns the adapter's selected coupon, or keeps
 * the screen open with a hint when none is chosen.
 */
package com.ralrizo.cusbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CouponResult;
import com.ralrizo.cusbus.entity.CouponInfo;
import com.ralrizo.cusbus.ui.adapter.SingleSelectAdapter;
import com.ralrizo.cusbus.util.CommonUtils;

/**
 * @Description: 选择优惠券
 * Lists the user's coupons, one of which can be checked; "submit" returns it as the extra "value".
 */
public class PickCouponActivity extends SecondActivity implements ApiResultCallBack {
	private CouponAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickcoupon);
		ListView listView = (ListView) findViewById(R.id.listview);
		mAdapter = new CouponAdapter();
		listView.setAdapter(mAdapter);
		// emptyview takes the list's place whenever the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.emptyview));
		findViewById(R.id.submit).setOnClickListener(this);
		ApiHelper.instance().getCoupon(this, this, 1);
	}

	@Override
	public void onClick(View v) {
		// The base class's click handling runs first.
		super.onClick(v);
		if (v.getId() == R.id.submit) {
			CouponInfo coupon = mAdapter.getSelectedItem();
			if (coupon == null) {
				Toast.makeText(this, R.string.nocouponselected, Toast.LENGTH_SHORT).show();
			} else {
				// The coupon travels as an intent extra, so CouponInfo must be Serializable or
				// Parcelable.
				setResult(RESULT_OK, new Intent().putExtra("value", coupon));
				finish();
			}
		}
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// Only getCoupon is requested here, so the answer is cast to CouponResult.
		mAdapter.refreshView(((CouponResult) ret).coupons);
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		Toast.makeText(this, CommonUtils.formatErrMsg(this, errCode, msg), Toast.LENGTH_SHORT).show();
	}

	/** A coupon a row: its name, its worth and its dates, with the select box. */
	class CouponAdapter extends SingleSelectAdapter<CouponInfo> {
		CouponAdapter() {
			super(PickCouponActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_coupon, null);
			}
			CouponInfo coupon = mData.get(position);
			// A once-only coupon shows the "once" label in place of an amount and the yuan sign.
			boolean once = coupon.couponType == CouponInfo.TYPE_ONCE;
			((TextView) convertView.findViewById(R.id.tv_coupon_type)).setText(coupon.name);
			((TextView) convertView.findViewById(R.id.tv_coupon_amount)).setText(once ? ""
					: String.valueOf(coupon.amount / 100.0));
			convertView.findViewById(R.id.tv_yuan).setVisibility(once ? View.GONE : View.VISIBLE);
			convertView.findViewById(R.id.tv_once).setVisibility(once ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.expiredate)).setText(coupon.effectTime + "至" + coupon.expireTime);
			// The filled row goes through SingleSelectAdapter.getView, whose return is the view
			// shown.
			return super.getView(position, convertView, parent);
		}
	}
}
