/*
 * Shows the user's coupons in a list. onCreate binds the views, attaches an empty MyAdapter and
 * requests coupons with this activity as the callback. onResume requests them again each time the
 * screen comes back, so on first start two requests go out and the later reply decides the final
 * list. onSuccess switches the empty image and notice, writes the count and gives the coupons to
 * the adapter. onFailure only shows the empty image and notice.
 */
package com.ralrizo.cusbus.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CouponResult;
import com.ralrizo.cusbus.entity.CouponInfo;

import java.util.ArrayList;

/**
 * 我的优惠券页面
 * 
 */
public class CouponActivity extends SecondActivity implements
		ApiResultCallBack {
	private MyAdapter mAdapter;
	ListView mListView;
	private ImageView emptyview;
	private TextView mNotice;// 失败提示

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		emptyview = (ImageView) findViewById(R.id.emptyview);
		mNotice = (TextView) findViewById(R.id.tv_coupon_notice);
		mListView = (ListView) findViewById(R.id.listview);
		// The cookie 1 is handed back to onSuccess and onFailure, which ignore it.
		ApiHelper.instance().getCoupon(this, this, 1);
		// The adapter starts with an empty list, so the ListView shows no rows until a reply calls
		// refreshView.
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
	}

	public void onResume() {
		super.onResume();
		ApiHelper.instance().getCoupon(null, this, 1);
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// A reply can arrive after the activity has begun finishing; its views are then left
		// untouched.
		if (!isFinishing()) {
			// With an empty view set, the ListView itself hides when the adapter has no rows; the
			// lines below also set the empty image and notice by hand.
			mListView.setEmptyView(findViewById(R.id.emptyview));
			CouponResult result = (CouponResult) ret;
			// A null result or an empty coupon list takes the else branch and shows the empty
			// image together with the failure notice.
			if (null != result && 0 != result.coupons.size()) {
				emptyview.setVisibility(View.GONE);
				mNotice.setVisibility(View.GONE);
			} else {
				emptyview.setVisibility(View.VISIBLE);
				mNotice.setVisibility(View.VISIBLE);
			}
			TextView tv = (TextView) findViewById(R.id.count);
			// A null result counts as 0; with three coupons the couponcount format string receives
			// 3.
			int count = null != result ? result.coupons.size() : 0;
			tv.setText(String.format(getString(R.string.couponcount),
					count));
			if (null != result) {
				// A null result leaves the previous rows in place.
				mAdapter.refreshView(result.coupons);
			}
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		// Unlike onSuccess, there is no isFinishing check here, and the rows already shown stay
		// unchanged.
		emptyview.setVisibility(View.VISIBLE);
		mNotice.setVisibility(View.VISIBLE);
	}

	/**
	 * Rows are built from mData, which refreshView replaces wholesale.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ArrayList<CouponInfo> mData = new ArrayList<CouponInfo>();

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the list without notifyDataSetChanged; refreshView does both.
		 */
		public void setData(ArrayList<CouponInfo> tickets) {
			mData = tickets;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated and its views looked up once, then the ViewHolder kept in the tag
			// is reused when Android recycles the row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_coupon, null);
				holder.expiredate = (TextView) convertView
						.findViewById(R.id.expiredate);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_coupon_type);
				holder.amount = (TextView) convertView
						.findViewById(R.id.tv_coupon_amount);
				holder.once = (TextView) convertView.findViewById(R.id.tv_once);// 抵扣一次

				holder.yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CouponInfo coupon = mData.get(position);
			// Shows the validity range as the effect time, "至", then the expire time.
			holder.expiredate.setText(new StringBuilder().append(
					coupon.effectTime).append("至").append(coupon.expireTime).toString());
			holder.name.setText(mData.get(position).name);
			// 判断优惠券种类
			if (coupon.couponType == CouponInfo.TYPE_EXCHANGE) {
				// Exchange coupons show amount divided by 100.0 with the yuan label, e.g. 1500
				// shows as "15.0".
				holder.amount.setText(String.valueOf(coupon.amount / 100.0));
				holder.yuan.setVisibility(View.VISIBLE);
				holder.once.setVisibility(View.GONE);
			} else if (coupon.couponType == CouponInfo.TYPE_ONCE) {
				holder.once.setVisibility(View.VISIBLE);
				holder.yuan.setVisibility(View.GONE);
				// Once-type coupons show the raw amount with the once label instead of the yuan
				// label.
				holder.amount.setText(String.valueOf(coupon.amount));
			}
			return convertView;
		}
		
		

		public void refreshView(ArrayList<CouponInfo> data) {
			// A null list is ignored, so the adapter keeps its current data.
			if (data != null) {
				mData = data;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds the looked-up views of one coupon row so getView can skip findViewById on recycled
	 * rows.
	 */
	public final class ViewHolder {
		public TextView expiredate;
		public TextView name;
		public TextView amount;
		public TextView once;
		public TextView yuan;
	}
}
