/*
 * Shows the result of a custom bus line request. The city, boarding and alighting addresses and
 * the two times come from the argument bundle and fill the layout's text views, and the close
 * button is hidden. Tapping the submit view leaves through the host activity's back action.
 */
package com.ralrizo.cusbus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.cusbus.R;

public class CustomerBuslineSuccessFragment extends SecondFragment implements
		View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.customer_busline_success, null);
		// getArguments must be non-null here; a missing key yields null, which leaves that text
		// view empty.
		String onBusAddress = getArguments().getString("onBusAddress");
		String offBusAddress = getArguments().getString("offBusAddress");
		String onBusTime = getArguments().getString("onBusTime");
		String offBusTime = getArguments().getString("offBusTime");
		String belongCity = getArguments().getString("belongCity");
		showCloseButton(false);
		TextView tv = (TextView) view.findViewById(R.id.belongcity);
		tv.setText(belongCity);
		tv = (TextView) view.findViewById(R.id.homeaddress);
		tv.setText(onBusAddress);
		tv = (TextView) view.findViewById(R.id.companyaddress);
		tv.setText(offBusAddress);
		tv = (TextView) view.findViewById(R.id.customer_onworktime);
		tv.setText(onBusTime);
		tv = (TextView) view.findViewById(R.id.customer_offworktime);
		tv.setText(offBusTime);
		tv = (TextView) view.findViewById(R.id.submit);
		tv.setOnClickListener(this);
		showCloseButton(false);
		return view;
	}

	@Override
	public void onClick(View v) {
		// SecondFragment gets the click first, before this class checks for the submit view.
		super.onClick(v);
		if (v.getId() == R.id.submit) {
			// Routes through the activity's back handling rather than finishing it directly.
			getActivity().onBackPressed();
		}
	}

}
