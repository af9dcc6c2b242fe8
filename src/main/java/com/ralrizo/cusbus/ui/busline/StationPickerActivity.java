/*
 * Lets the user choose a start and an end place, each through LocationPickerActivity started for a
 * result with request code FLAG_START or FLAG_END. Returned coordinates are kept in fields and the
 * names are shown. Search returns all four coordinates with result code 1 and closes the activity.
 */
package com.ralrizo.cusbus.ui.busline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.ui.LocationPickerActivity;
import com.ralrizo.cusbus.ui.SecondActivity;

public class StationPickerActivity extends SecondActivity {
	/**
	 * Request codes used both when launching the picker and when routing its result.
	 */
	private static final int FLAG_START = 1;
	private static final int FLAG_END = 2;

	private TextView mStart;
	private TextView mEnd;

	/**
	 * A latitude of 0.0 means that end has not been picked yet; only the latitudes are checked
	 * before returning.
	 */
	private double mStartLat = 0.0; 
	private double mStartLng = 0.0;
	private double mEndLat = 0.0;
	private double mEndLng = 0.0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_stationpicker);
		
		mStart = (TextView) findViewById(R.id.start);
		mStart.setOnClickListener(this);
		mEnd = (TextView) findViewById(R.id.end);
		mEnd.setOnClickListener(this);
		
		findViewById(R.id.end).setOnClickListener(this);
		
		findViewById(R.id.search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.start || v.getId() == R.id.end) {
			// The clicked view decides the request code, so the result goes to the matching end.
			startActivityForResult(
					new Intent(this, LocationPickerActivity.class)
					, v.getId() == R.id.start ? FLAG_START : FLAG_END);
		} else if (v.getId() == R.id.search) {
			// Both ends must have been picked.
			if (mStartLat == 0.0 || mEndLat == 0.0) {
				Toast.makeText(this, R.string.siteisempty, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("startLat", mStartLat);
				intent.putExtra("startLng", mStartLng);
				intent.putExtra("endLat", mEndLat);
				intent.putExtra("endLng", mEndLng);
				// Result code 1 with the keys startLat, startLng, endLat and endLng.
				setResult(1, intent);
				finish();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent leaves the earlier choice in place. Missing coordinate extras fall back to
		// fixed defaults, and those defaults then pass the 0.0 check.
		if (data != null) {
			if (requestCode == FLAG_START) {
				mStartLat = data.getDoubleExtra("locLat", 39.1);
				mStartLng = data.getDoubleExtra("locLng", 125.0);
				mStart.setText(data.getStringExtra("locName"));
			} else if (requestCode == FLAG_END) {
				mEndLat = data.getDoubleExtra("locLat", 39.1);
				mEndLng = data.getDoubleExtra("locLng", 125.0);
				mEnd.setText(data.getStringExtra("locName"));
			}
		}
	}
}
