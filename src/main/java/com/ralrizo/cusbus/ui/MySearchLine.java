/*
 * Activity for picking a start and an end place and searching bus lines between them. Typing in
 * either field runs a Baidu POI search in the app's current region city, and the results fill the
 * list through LocationSearchAdapter, which shares mData with the activity. Tapping a result
 * copies its name into whichever field has focus and stores its coordinates in the matching start
 * or end fields, which the swap button exchanges together with the text. The query button requires
 * both texts and all four coordinates to be nonzero before calling searchBusLine, whose result
 * opens SearchNoLineActivity with or without the found lines.
 */
package com.ralrizo.cusbus.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.BusLineResult;

import java.util.ArrayList;
import java.util.List;

public class MySearchLine extends SecondActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {

	private TextView mTitle;
	private ImageView mBack;
	private Button mQuery;

	private PoiSearch mPoiSearch = null;
	ListView mListView;
	LocationSearchAdapter mLocAdapter;
    /**
     * Written by the adapter's refreshView and read by both the adapter and onItemClick, so list
     * positions and this list always refer to the same entries.
     */
    public List<PoiInfo>mData = new ArrayList<>();
    public int mCurItem = 0;
	private EditText startAddress;
	private EditText endAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_search_line);
		initView();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.title_bar2);
		mTitle.setText("搜索");
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		findViewById(R.id.ib_change).setOnClickListener(this);
		mQuery = (Button) findViewById(R.id.btn_query_line);
		mQuery.setOnClickListener(this);
		startAddress = (EditText) findViewById(R.id.tv_start_address);
		endAddress = (EditText) findViewById(R.id.et_end_address);
		/**
		 * 使用自定义的 Adapter 绑定data
		 */
		mListView = (ListView) getViewById(R.id.listview);
		mLocAdapter = new LocationSearchAdapter(this);
		// Released in onDestroy; search results come back to onGetPoiResult.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mListView.setAdapter(mLocAdapter);
		mListView.setOnItemClickListener(this);
		// Both fields share one watcher, so each edit, including setText calls made by this class,
		// starts a new search.
		startAddress.addTextChangedListener(mEditTextWatcher);
		endAddress.addTextChangedListener(mEditTextWatcher);

	}

	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_change:
			String mStart = startAddress.getText().toString();
			String mEnd = endAddress.getText().toString();
			// These setText calls fire the watcher, so a swap also starts two searches and shows
			// the list again.
			startAddress.setText(mEnd);
			endAddress.setText(mStart);
			// Coordinates are swapped along with the text so each field keeps the position of the
			// place now shown in it.
			double templatitude = startlatitude;
			startlatitude=endlatitude;
			endlatitude=templatitude;
			double tempLongitude = startLongitude;
			startLongitude=endLongitude;
			endLongitude=tempLongitude;
			break;
		case R.id.btn_query_line:
			String start = startAddress.getText().toString();
			String end = endAddress.getText().toString();
			// A coordinate of exactly 0 means no place was picked for that field, since the fields
			// start at 0 and only onItemClick or the swap sets them.
			if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)||startlatitude==0||startLongitude==0||endlatitude==0||endLongitude==0) {
				new AlertDialog.Builder(this).setMessage(R.string.searchaddress).setNeutralButton(android.R.string.ok, null).show();
			}else{
			ApiHelper.instance().searchBusLine(this,
					new ApiResultCallBack() {

						@Override
						public void onSuccess(ApiResult ret, int cookie) {
							BusLineResult result = (BusLineResult) ret;
							if (result != null) {
								// An empty result and a nonempty one both open
								// SearchNoLineActivity; only the hasLine flag and the presence of
								// the busLine bundle differ.
								if (result.buslines.size()==0) {
									Intent intent = new Intent(getApplicationContext(),
											SearchNoLineActivity.class);
									// Reads the fields again at callback time, so the text shown
									// when the answer arrives is what gets passed on.
									String start = startAddress.getText().toString();
									String end = endAddress.getText().toString();
									intent.putExtra("start", start);
									intent.putExtra("end", end);
									intent.putExtra("hasLine", false);
									startActivity(intent);
								} else{
									Intent intent = new Intent(getApplicationContext(),
											SearchNoLineActivity.class);
									intent.putExtra("hasLine", true);
									String start = startAddress.getText().toString();
									String end = endAddress.getText().toString();
									intent.putExtra("start", start);
									intent.putExtra("end", end);
									Bundle bundle = new Bundle();
									bundle.putSerializable("busLine", result.buslines);
									intent.putExtra("bundle", bundle);
									startActivity(intent);
								}
							}
						}

						@Override
						public void onFailure(int errCode, String msg, int cookie) {

						}
					}, 1,50, 0, CusbusApp.instance().getRegion(), 1, startlatitude, startLongitude,endlatitude,endLongitude);

		}
		
		break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Stay 0 until a place is picked in onItemClick.
	 */
	private double startlatitude;
	private double startLongitude;
	private double endlatitude;
	private double endLongitude;
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		PoiInfo poi = (PoiInfo) mLocAdapter.getItem(position);
        // Only the focused field takes the pick; if neither has focus, the tap just hides the
        // list.
        if (startAddress.isFocused()) {
        	startAddress.setText(mData.get(position).name);
        	startlatitude=poi.location.latitude;
        	startLongitude=poi.location.longitude;
		}else if(endAddress.isFocused()){
			endAddress.setText(mData.get(position).name);
			endlatitude=poi.location.latitude;
			endLongitude=poi.location.longitude;
		}
        // Hiding comes after setText because setText runs the watcher, which makes the list
        // visible again.
        mListView.setVisibility(View.GONE);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only error-free results replace the list; on any error the previous entries stay
			// shown.
			mLocAdapter.refreshView((ArrayList<PoiInfo>) result.getAllPoi());
        }
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}
	
	public class LocationSearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LocationSearchAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Clones the given list so the adapter holds its own copy, then redraws.
         */
        public void refreshView(ArrayList<PoiInfo> data) {
            mData = (List<PoiInfo>) data.clone();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in their tag and skip findViewById; new
            // rows inflate item_address and store one.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_address, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(mData.get(position).name);
            viewHolder.address.setText(mData.get(position).address);
            return convertView;
        }
    }
	 public final class ViewHolder {
	        public TextView title;
	        public TextView address;
	    }
	 
	 private TextWatcher mEditTextWatcher = new TextWatcher() {

	        @Override
	        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	        }

	        @Override
	        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	            mListView.setVisibility(View.VISIBLE);
	            // The search city is the Chinese name of the current region's cityMap entry, the
	            // keyword is the full text of the edited field, and only the first page is
	            // requested.
	            mPoiSearch.searchInCity((new PoiCitySearchOption())
	            			.city(MyLocationManager.getInstance().getCityInfoByCode( CusbusApp.instance().getRegion()).cityNameCn)
	            			.keyword(charSequence.toString())
	            			.pageNum(0));
	         	// The button only changes its look here; the click handler does its own checks.
	         	if (TextUtils.isEmpty(startAddress.getText().toString())||TextUtils.isEmpty(endAddress.getText().toString())) {
	         		 mQuery.setBackgroundResource(R.drawable.shape_gay_roundrec);
				}else{
					 mQuery.setBackgroundResource(R.drawable.selector_submit);
				}
	        }

	        @Override
	        public void afterTextChanged(Editable editable) {

	        }
	    };
	

}
