/*
 * Shows a searchable list of cities and hands the tapped city's code and name back to the calling
 * activity. A location request starts when the object is constructed, and the server city list is
 * requested in onCreate. Both results are merged into cityList, and each merge refreshes the
 * adapter. Typing in the search box narrows what the adapter shows, but cityList itself stays
 * whole.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CityListResult;
import com.ralrizo.cusbus.entity.SortCityInfo;
import com.ralrizo.cusbus.ui.adapter.CityListAdapter;
import com.ralrizo.cusbus.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SelectCity extends Activity implements MyLocationManager.LocationCallback, ApiResultCallBack{
	/**
	 * Full, unfiltered list behind the adapter, with the GPS row at index 0 when one is present;
	 * searches read from it and never remove from it.
	 */
	private ArrayList<SortCityInfo> cityList = new ArrayList<SortCityInfo>();
	private EditText editText;
	private ListView listView;
	private CityListAdapter adapter;
	/**
	 * Set true just before the result code is chosen, so a tap always returns RESULT_OK.
	 */
	private boolean isChange = false;

	private final static int TOKEN_HOT_CITY = 1;

	/**
	 * initView must run before initData so that the adapter exists when the server callback calls
	 * refreshView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initView();
		initData();
	}

	/**
	 * Starts location before onCreate; the answer comes back through onLocationResult, which
	 * redraws the list with the GPS row.
	 */
	public SelectCity() {
		MyLocationManager.getInstance().startLocation(this);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the adapter's current list, which may be filtered, not
			// cityList, so taps after a search pick the city that was shown.
			SortCityInfo bo = (SortCityInfo) adapter.getList().get(position);
			isChange = true;
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.putExtra("cityCode", bo.cityCode);
			intent.putExtra("cityName", bo.cityNameCn);
			int result = isChange ? RESULT_OK : RESULT_CANCELED;
	    	setResult(result,intent);
			finish();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onRetryClick() {
	}

    /**
     * An empty key shows everything; otherwise a case-insensitive substring match on cityNameCn
     * keeps cityList order, e.g. key "A" keeps a name containing "a".
     */
    private void filterDataByKeyStr(String sKeyStr) {
        ArrayList<SortCityInfo> beanSearchs = new ArrayList<SortCityInfo>();
        if (TextUtils.isEmpty(sKeyStr)) {
            // In this case the adapter receives cityList itself rather than a filtered copy.
            beanSearchs = cityList;
        } else {
            beanSearchs.clear();
            for (SortCityInfo bean : cityList) {

                if (bean.cityNameCn.toLowerCase().indexOf(
                        sKeyStr.toLowerCase()) != -1) {
                    beanSearchs.add(bean);
                }
            }
        }
        // 根据 过滤后的数据 更新视图
        adapter.refreshView(beanSearchs);
    }

	// *****************<LocationCallback>*****************
	@Override
	public void onLocationResult() {
		adapter.refreshView(getHotCityList());
	}

	private void getGpsLocation()
    {
	    // An empty or missing code means no GPS row is added.
	    String cityCode = MyLocationManager.getInstance().getGpsCityCode();
	    if (!StringUtil.isEmptyString(cityCode))
	    {
    		SortCityInfo info = MyLocationManager.getInstance().getCityInfoByCode(cityCode);
    		if (info != null)
    		{
    			// The label is set on the clone rather than on the object that getCityInfoByCode
    			// returned.
    			info = info.clone();
    			// getHotCityList checks this label at index 0 to tell whether the GPS row is
    			// already there.
    			info.sort = "GPS定位";
    			cityList.add(0, info);
    		}
	    }
    }

	/**
	 * A list without the GPS entry at index 0 gets it there, also when the server's cities came
	 * first. This returns the live list, not a copy.
	 */
	private ArrayList<SortCityInfo> getHotCityList() {
		if (cityList.size() == 0 || !"GPS定位".equals(cityList.get(0).sort)) {
			getGpsLocation();
		}
		return cityList;
	}

	private void initData() {
		// TOKEN_HOT_CITY travels as the cookie; onSuccess does not read it.
		ApiHelper.instance().getCityList(this, this, TOKEN_HOT_CITY);
	}

	private void initView() {
		editText = (EditText) findViewById(R.id.editText);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new CityListAdapter(this, getHotCityList());
		listView.setOnItemClickListener(onItemClickListener);
		listView.setAdapter(adapter);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
	                filterDataByKeyStr(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

    @Override
    public void onSuccess(ApiResult ret, int cookie)
    {
    	CityListResult cityListR = (CityListResult) ret;
		// Relies on SortCityInfo's natural ordering.
		Collections.sort(cityListR.citylist);
		// keep the GPS entry, if any, at the top
		cityList.addAll(Math.min(1, cityList.size()), cityListR.citylist);
		
		// With a GPS row already present, the server cities went in at index 1 (min(1, 1)); with
		// an empty list they went in at 0, and this call may then put the GPS row in front of
		// them.
		adapter.refreshView(getHotCityList());
	}

	/**
	 * On failure the list keeps whatever it already holds.
	 */
	@Override
    public void onFailure(int errCode, String msg, int cookie)
    {
		
	}
}
