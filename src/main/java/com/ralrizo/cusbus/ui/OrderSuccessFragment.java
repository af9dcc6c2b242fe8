/*
 * Shows the first custom bus line the user has requested (city, start place, end place and two
 * times) and lets the user go back to the main screen. The line list comes from
 * ApiHelper.getMyCustomeLines with cookie 1, and onSuccess copies the first entry into the text
 * views. The request is made in initView and again on every onResume, so the first display sends
 * two requests. A failed request leaves the layout's own text in place.
 */
package com.ralrizo.cusbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.MyCustomResult;

public class OrderSuccessFragment extends Fragment implements ApiResultCallBack, View.OnClickListener {

	private View mView;
	private TextView mCity;
	private TextView mHome;
	private TextView mCompany;
	private TextView mWork, mOffWork;
	private Button mSubmit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the inflated view is not attached to the container; the host attaches
		// the returned view itself.
		mView = inflater.inflate(R.layout.customer_busline_success, null);
		initView();
		return mView;
	}

	private void initView() {
		// The embedded layout has its own title bar, which is hidden here.
		mView.findViewById(R.id.title_bar).setVisibility(View.GONE);
		mCity = (TextView) mView.findViewById(R.id.belongcity);
		mHome = (TextView) mView.findViewById(R.id.homeaddress);
		mCompany = (TextView) mView.findViewById(R.id.companyaddress);
		mWork = (TextView) mView.findViewById(R.id.customer_onworktime);
		mOffWork = (TextView) mView.findViewById(R.id.customer_offworktime);
		mSubmit = (Button) mView.findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		// The first load passes the activity as context; the reload in onResume passes null
		// instead.
		ApiHelper.instance().getMyCustomeLines(getActivity(), this, 1);
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {

		// The cookie is not checked, so every reply to this callback is assumed to be the
		// custom-line result.
		MyCustomResult myOrder = (MyCustomResult) ret;
		// Only the first line is shown, and an empty list leaves all five text views unchanged.
		if (myOrder.customlines.size() != 0) {
			mCity.setText(myOrder.customlines.get(0).regionName);
			mHome.setText(myOrder.customlines.get(0).startName);
			mCompany.setText(myOrder.customlines.get(0).endName);
			mWork.setText(myOrder.customlines.get(0).gooffTime);
			mOffWork.setText(myOrder.customlines.get(0).departTime);
		}

	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.submit:
			intent = new Intent(getActivity(), MainActivity.class);
			String order = "order";
			// MainActivity gets the extra "order" whose value is also "order".
			intent.putExtra("order", order);
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ApiHelper.instance().getMyCustomeLines(null, this, 1);
	}
}
