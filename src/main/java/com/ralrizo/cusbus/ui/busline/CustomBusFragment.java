/*
 * Builds a request for a custom shuttle line: the user picks a boarding place, an alighting place,
 * a departure time and a return time, then submits them through ApiHelper. Typing in either place
 * field runs a POI search in the current region's city and shows the results in a popup list;
 * picking a result fills the field and the matching LocationInfo. The shared field clickText
 * records which control is active and steers the text watcher, the popup's position and what an
 * item pick writes. A successful submit (cookie 1) opens FragmentHolderActivity showing
 * CustomerBuslineSuccessFragment with the entered values. mPoiSearch is created in onCreateView
 * and released in onDestroyView.
 */
package com.ralrizo.cusbus.ui.busline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import com.ralrizo.cusbus.ui.CustomerBuslineSuccessFragment;
import com.ralrizo.cusbus.ui.FragmentHolderActivity;
import com.ralrizo.cusbus.ui.MyLocationManager;
import com.ralrizo.cusbus.ui.SecondFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment is itself every listener it needs, so each registration passes this and one shared
 * set of fields serves clicks, touches, API replies, POI results and list picks.
 */
public class CustomBusFragment extends SecondFragment implements OnClickListener, ApiResultCallBack, OnTouchListener, OnGetPoiSearchResultListener, OnItemClickListener {
	
	
	/**
	 * Line type codes sent to createCustomLine; the submit here sends CUSTOMEBUS_TYPE_SHIFT.
	 */
	public static final String CUSTOMEBUS_TYPE_SHIFT = "10";
	public static final String CUSTOMEBUS_TYPE_RENT = "20";
	
	private Button submitBtn;
	private TextView mStartTime, mReturnTime;
	private EditText mGetonSite, mGetoffSite;
	private TimePicker mTimePicker;
	private Resources resource;
	private LinearLayout layout;

	/**
	 * Picker state. The date fields follow Calendar's zero-based month, since they are filled from
	 * Calendar.MONTH and passed to DatePicker.init.
	 */
	private int selectHour = 8, selectMin = 0;
	private int selectYear = 2015, selectMonth = 8, selectDay = 1;
	
	ListView mListView;
	LocationSearchAdapter mLocAdapter;
	private PoiSearch mPoiSearch = null;
	/**
	 * The adapter's backing list; refreshView replaces the whole list rather than changing it in
	 * place.
	 */
	public List<PoiInfo> mData = new ArrayList<PoiInfo>();
	/**
	 * Created on the first text change and reused after that.
	 */
	private PopupWindow stationPW;
	/**
	 * Active control: "1" boarding field, "2" alighting field, "3" start time, "4" return time.
	 */
	private String clickText = "1";
	
	/**
	 * Submit needs both names to be non-empty; typing clears a name and picking a result sets it
	 * again.
	 */
	private LocationInfo mStart = new LocationInfo();
	private LocationInfo mEnd = new LocationInfo();
	
	/**
	 * The four-argument constructor leaves city null; onActivityResult fills city from the intent.
	 */
	public static class LocationInfo {
		public String name;
		public String address;
		public String city;
		public double latitude;
		public double longitude;
		
		public LocationInfo() {
		}
		
		public LocationInfo(String name, String addr, double lat, double lng) {
			this.name = name;
			this.address = addr;
			this.latitude = lat;
			this.longitude = lng;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_cusbus, null);

		layout = (LinearLayout) view.findViewById(R.id.homeaddress_layout);
		mStartTime = (TextView) view.findViewById(R.id.starttime);
		mReturnTime = (TextView) view.findViewById(R.id.returntime);
		mGetonSite = (EditText) view.findViewById(R.id.getonsite);
		mGetoffSite = (EditText) view.findViewById(R.id.getoffsite);

		// Used both to compare field text against placeholder strings and to load drawables and
		// colors.
		resource = getActivity().getBaseContext().getResources();

		mStartTime.setOnClickListener(this);
		mReturnTime.setOnClickListener(this);
		mGetonSite.setOnClickListener(this);
		mGetoffSite.setOnClickListener(this);
		
		// Fields get both listeners; onTouch returns false, so the EditText still takes the touch
		// for its cursor and keyboard.
		mGetonSite.setOnTouchListener(this);
		mGetoffSite.setOnTouchListener(this);
		
		view.findViewById(R.id.getonsite_layout).setOnClickListener(this);
		view.findViewById(R.id.getoffsite_layout).setOnClickListener(this);
		
		submitBtn = (Button) view.findViewById(R.id.submit);
		submitBtn.setOnClickListener(this);

		mLocAdapter = new LocationSearchAdapter(getActivity());
		
		// Results are delivered to onGetPoiResult; this instance must be destroyed in
		// onDestroyView.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		// One watcher serves both fields, so it relies on clickText to know which field changed.
		mGetonSite.addTextChangedListener(mEditTextWatcher);
		mGetoffSite.addTextChangedListener(mEditTextWatcher);
		
		// Must run after mLocAdapter and resource are set, because initPopView uses both.
		initPopView();
		return view;
	}

	@Override
	public void onDestroyView() {
		mPoiSearch.destroy();
		super.onDestroyView();
	}

	private void initPopView() {
		// Built once and reused as the popup's content on every show.
		mListView = new ListView(getActivity());
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setAdapter(mLocAdapter);
		mListView.setOnItemClickListener(this);
		// Not focusable, so focus stays on the EditText being typed in while the list is shown.
		mListView.setFocusable(false);
		mListView.setBackground(resource.getDrawable(R.drawable.customizationline_border));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Time fields set clickText before opening the picker, because the picker's default hour
		// depends on it.
		if (v.getId() == R.id.starttime) {
			clickText = "3";
			showTimePickerDialog((TextView) v, false);
		} else if (v.getId() == R.id.returntime) {
			clickText = "4";
			showTimePickerDialog((TextView) v, false);
		} else if (v.getId() == R.id.getonsite || v.getId() == R.id.getonsite_layout) {
			// Place fields set clickText so the watcher, popup and item pick act on that field.
			checkButtonStatu();
			clickText = "1";
			mGetonSite.requestFocus();
		} else if (v.getId() == R.id.getoffsite || v.getId() == R.id.getoffsite_layout) {
			checkButtonStatu();
			clickText = "2";
			mGetoffSite.requestFocus();
		} else if (v.getId() == R.id.submit) {
			// Only the place names are checked here; checkButtonStatu changes the button's look
			// and clickable flag but does not gate this branch.
			if (!TextUtils.isEmpty(mStart.name) && !TextUtils.isEmpty(mEnd.name)) {
				// Cookie 1 is what onSuccess checks for. Coordinates are passed longitude first,
				// and the times go as the displayed text.
				ApiHelper.instance().createCustomLine(getActivity(), this, 1, 
						CusbusApp.instance().getRegion(), CUSTOMEBUS_TYPE_SHIFT,
						mStart.name, mStart.longitude, mStart.latitude,
						mEnd.name, mEnd.longitude, mEnd.latitude,
						mStartTime.getText().toString(), mReturnTime.getText().toString());
			} else {
				Toast.makeText(getActivity(), getString(R.string.siteisempty), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Enables submit only when both place fields hold text other than the click_select placeholder
	 * and both times hold text other than their placeholders. For example, with both places picked
	 * but the return time still showing offworktime, the button stays grey and unclickable.
	 */
	private void checkButtonStatu() {
		if (mGetonSite.getText().length() > 0 && mGetoffSite.getText().length() > 0
				&& !(mGetonSite.getText().toString()).equalsIgnoreCase(resource.getString(R.string.click_select))
				&& !(mGetoffSite.getText().toString()).equalsIgnoreCase(resource.getString(R.string.click_select))
				&& mStartTime.getText().length() > 0 && mReturnTime.getText().length() > 0
				&& !mStartTime.getText().toString().equalsIgnoreCase(resource.getString(R.string.goworktime))
				&& !mReturnTime.getText().toString().equalsIgnoreCase(resource.getString(R.string.offworktime))) {
			submitBtn.setClickable(true);
			submitBtn.setBackgroundResource(R.drawable.selector_submit);
		} else {
			submitBtn.setClickable(false);
			submitBtn.setBackground(resource.getDrawable(R.drawable.shape_gay_roundrec));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 fills the boarding place and 2 the alighting place. Missing coordinate
		// extras fall back to the fixed defaults given here.
		if (data != null) {
			LocationInfo li = null;
			TextView tvLocation = null;
			if (requestCode == 1) {
				li = mStart;
				tvLocation = mGetonSite;
			} else if (requestCode == 2) {
				li = mEnd;
				tvLocation = mGetoffSite;
			}
			li.name = data.getStringExtra("locName");
			li.address = data.getStringExtra("locAddr");
			li.city = data.getStringExtra("locCity");
			li.latitude = data.getDoubleExtra("locLat", 39.1);
			li.longitude = data.getDoubleExtra("locLng", 125.0);
			tvLocation.setText(li.name);
		}
	}

	/** 滚动时间 */
	@SuppressLint("SimpleDateFormat")
	private void showTimePickerDialog(final TextView tv, boolean showDate) {
		// Dialog with a 24-hour time picker and an optional date picker; onClick always passes
		// showDate false.
		View view = View.inflate(getActivity(), R.layout.timepicker_dialog, null);
		
		mTimePicker = (TimePicker) view.findViewById(R.id.timepicker);
		mTimePicker.setIs24HourView(true);
		
		final DatePicker datepicker = (DatePicker) view.findViewById(R.id.datepicker);
		datepicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
		
		String time = tv.getText().toString();
		// Placeholder text counts as no time chosen yet.
		if (time.equalsIgnoreCase(resource.getString(R.string.offworktime)) 
				|| time.equalsIgnoreCase(resource.getString(R.string.goworktime))) {
			time = "";
		}
		
		// A stored time such as "07:30" seeds the picker with 7 and 30. The date fields come from
		// the same parsed calendar and matter only when the date picker is shown.
		if (!TextUtils.isEmpty(time)) {
			Calendar calendar = Calendar.getInstance();
			try {
				// The time is read back as it is written below, "HH:mm". On a ParseException the
				// calendar keeps the current time, and that time then seeds the picker.
				calendar.setTime(new SimpleDateFormat("HH:mm").parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			
			selectYear = calendar.get(Calendar.YEAR);
			selectMonth = calendar.get(Calendar.MONTH);
			selectDay = calendar.get(Calendar.DATE);
			
		} else {
			// With no stored time, the start time defaults to 8:00 and the return time to 18:00.
			if (clickText.equalsIgnoreCase("3")) {
				mTimePicker.setCurrentHour(8);
				mTimePicker.setCurrentMinute(0);
			} else if (clickText.equalsIgnoreCase("4")) {
				mTimePicker.setCurrentHour(18);
				mTimePicker.setCurrentMinute(0);
			}
		}
		
		// Tracks picker changes; the positive button reads the picker again anyway.
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				selectHour = hourOfDay;
				selectMin = minute;
			}
		});

		if (showDate) {
			datepicker.init(selectYear, selectMonth, selectDay, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					selectYear = year;
					selectMonth = monthOfYear;
					selectDay = dayOfMonth;
				}
			});
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		view.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHour = mTimePicker.getCurrentHour();
				selectMin = mTimePicker.getCurrentMinute();
				tv.setTextColor(resource.getColor(R.color.gray33));
				// Zero-padded "HH:mm" matches the format parsed when the dialog reopens; for
				// example, 9 and 5 become "09:05".
				tv.setText(String.format("%02d:%02d", selectHour, selectMin));
				dialog.dismiss();
				// Runs after setText so the new time counts toward enabling submit.
				checkButtonStatu();
			}
		});
		view.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// The activity check skips the reply if the fragment has been detached by the time the
		// response arrives.
		if (cookie == 1 && getActivity() != null) {
			Toast.makeText(getActivity(), R.string.api_success, Toast.LENGTH_SHORT).show();
			
			Intent intent = new Intent(getActivity(), FragmentHolderActivity.class);
			Bundle arg = new Bundle();
			arg.putString("onBusAddress", mGetonSite.getText().toString());
			arg.putString("offBusAddress", mGetoffSite.getText().toString());
			arg.putString("onBusTime", mStartTime.getText().toString());
			arg.putString("offBusTime", mReturnTime.getText().toString());
			
			intent.putExtra("argument", arg);
			arg.putString("belongCity"
					, MyLocationManager.getInstance().getCityInfoByCode(CusbusApp.instance().getRegion()).cityNameCn);
			intent.putExtra("fragment", CustomerBuslineSuccessFragment.class);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		// Shows the server message for any cookie.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), getString(R.string.request_fail) + "\n" + msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Only a successful search replaces the list; on error the previous results stay.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mLocAdapter.refreshView((ArrayList<PoiInfo>) result.getAllPoi());
		}
	}

	private TextWatcher mEditTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Typing drops the place picked for this field until a result is picked again;
			// onItemClick sets the place after its own setText.
			if (clickText.equalsIgnoreCase("1")) {
				mStart.name = null;
			} else if (clickText.equalsIgnoreCase("2")) {
				mEnd.name = null;
			}
			// Every keystroke shows the popup and starts a new first-page search; results arrive
			// asynchronously in onGetPoiResult.
			showSelectStationPopWindow();
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(
					MyLocationManager.getInstance()
					.getCityInfoByCode(CusbusApp.instance().getRegion()).cityNameCn)
					.keyword(s.toString()).pageNum(0));
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes mData, the list the adapter is showing.
		PoiInfo poi = (PoiInfo) mLocAdapter.getItem(position);
		if (clickText.equalsIgnoreCase("1")) {
			// setText fires the watcher, which clears the name and reopens the popup, so the name
			// is set afterwards.
			mGetonSite.setText(poi.name);
			mStart.name = poi.name;
			mStart.address = poi.address;
			mStart.latitude = poi.location.latitude;
			mStart.longitude = poi.location.longitude;
		} else if (clickText.equalsIgnoreCase("2")) {
			mGetoffSite.setText(poi.name);
			mEnd.name = poi.name;
			mEnd.address = poi.address;
			mEnd.latitude = poi.location.latitude;
			mEnd.longitude = poi.location.longitude;
		}
		// Dismissing after setText also closes the popup that the watcher reopened.
		stationPW.dismiss();
		checkButtonStatu();
	}

	private void showSelectStationPopWindow() {
		Drawable select_backgroud = getActivity().getApplicationContext().getResources()
				.getDrawable(R.drawable.select_backgroud);

		// Width is fixed from the layout's width at the first show.
		if (stationPW == null) {
			stationPW = new PopupWindow(getActivity(), null,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			stationPW.setWidth(layout.getWidth());
			stationPW.setContentView(mListView);
			stationPW.setOutsideTouchable(true);
		}
		mListView.setDividerHeight(1);

		stationPW.setBackgroundDrawable(select_backgroud);
		stationPW.setHeight(600);
		stationPW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Keeps the soft keyboard usable while the list is shown, so typing can continue.
		stationPW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
		if (clickText.equalsIgnoreCase("1")) {
			// The boarding popup drops directly below its field.
			stationPW.showAsDropDown(mGetonSite, 0, 0);
		} else if (clickText.equalsIgnoreCase("2")) {
			int location[] = new int[2];
			// The alighting popup is placed by screen position just below the field; a field whose
			// top is at 800 and height is 120 puts the popup at y 920.
			mGetoffSite.getLocationOnScreen(location);
			stationPW.showAtLocation(mGetoffSite, Gravity.NO_GRAVITY, location[0], location[1] + mGetoffSite.getHeight());
		}
		
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		mListView.setLayoutParams(params);
		
		// Back closes the popup. Returning true consumes every key the list receives.
		mListView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (stationPW != null && stationPW.isShowing()) {
						stationPW.dismiss();
					}
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		if (v.getId() == R.id.getonsite || v.getId() == R.id.getonsite_layout) {
			checkButtonStatu();
			clickText = "1";
			mGetonSite.requestFocus();
			// Touching a field makes it active and switches it to the normal text color.
			mGetonSite.setTextColor(resource.getColor(R.color.gray33));
		} else if (v.getId() == R.id.getoffsite || v.getId() == R.id.getoffsite_layout) {
			checkButtonStatu();
			clickText = "2";
			mGetoffSite.requestFocus();
			mGetoffSite.setTextColor(resource.getColor(R.color.gray33));
		}
		return false;
	}
	
	/**
	 * Reads the fragment's mData and resource, so it needs the enclosing fragment instance.
	 */
	public class LocationSearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public LocationSearchAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}
		
		public void refreshView(ArrayList<PoiInfo> data) {
			// ArrayList.clone gives a shallow copy, so later changes to the result's list do not
			// reach the adapter.
			mData = (List<PoiInfo>)data.clone();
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
			// Every id is 0; item picks use position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
	        // Recycled rows reuse the ViewHolder stored as the tag, which avoids repeated
	        // findViewById calls.
	        if (convertView == null) {
	        	holder = new ViewHolder();
		        convertView = mInflater.inflate(R.layout.item_address, null);
		        holder.title = (TextView)convertView.findViewById(R.id.title);
		        holder.address = (TextView) convertView.findViewById(R.id.address);
		        convertView.setTag(holder);
	        } else {
	        	holder= (ViewHolder)convertView.getTag();
	        }
	        holder.title.setText(mData.get(position).name);
	        holder.address.setText(mData.get(position).address);
	        
	        // Size and color are reapplied on every bind, whether the row is new or recycled.
	        holder.title.setTextSize(14);
	        holder.address.setTextSize(12);
	        
	        holder.title.setTextColor(resource.getColor(R.color.gray33));
	        holder.address.setTextColor(resource.getColor(R.color.gray99));
	        return convertView;
		}
	}

	//每个convertview都有一个tag，这里用viewholder作为他的tag
	public final class ViewHolder {
    	public TextView title;
    	public TextView address;
	}
}
