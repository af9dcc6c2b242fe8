/*
 * Searches places by keyword within the city of the app's current region and returns the one the
 * user taps. Each text change starts a new Baidu POI search for the first page of results. The
 * answer arrives in onGetPoiResult, which keeps the places in mPlaces and shows their names and
 * addresses in the list. onItemClick reads mPlaces at the tapped row, so the rows and mPlaces must
 * keep the same order and length; both branches of onGetPoiResult keep them matched.
 */
package com.ralrizo.cusbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 搜索地点
 * Places of the region's city found by a keyword; the one tapped goes back as locName, locAddr,
 * locLat and locLng.
 */
public class LocationSearchActivity extends SecondActivity implements OnGetPoiSearchResultListener,
		AdapterView.OnItemClickListener {
	private PoiSearch mPoiSearch;
	private ListView mListView;
	/**
	 * The places behind the rows on screen, row for row; onItemClick indexes it by list position.
	 */
	private List<PoiInfo> mPlaces = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationsearch);
		mListView = getViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		EditText keyword = getViewById(R.id.keyword);
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The city name is looked up from the region code through MyLocationManager. Only
				// page 0 of the results is asked for, so later pages never show.
				mPoiSearch.searchInCity(new PoiCitySearchOption()
						.city(MyLocationManager.getInstance().getCityInfoByCode(CusbusApp.instance().getRegion()).cityNameCn)
						.keyword(s.toString()).pageNum(0));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mPlaces = result.getAllPoi();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			// Rows are built in mPlaces order, so row i shows element i.
			for (PoiInfo p : mPlaces) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", p.name);
				row.put("address", p.address);
				rows.add(row);
			}
			mListView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_address,
					new String[] { "title", "address" }, new int[] { R.id.title, R.id.address }));
		} else {
			// A keyword that finds nothing empties the list.
			mPlaces = new ArrayList<PoiInfo>();
			// Setting no adapter clears the rows, matching the emptied mPlaces.
			mListView.setAdapter(null);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiInfo place = mPlaces.get(position);
		Intent result = new Intent();
		result.putExtra("locName", place.name);
		result.putExtra("locAddr", place.address);
		// The coordinates go back as doubles from the place's location.
		result.putExtra("locLat", place.location.latitude);
		result.putExtra("locLng", place.location.longitude);
		setResult(RESULT_OK, result);
		finish();
	}
}
