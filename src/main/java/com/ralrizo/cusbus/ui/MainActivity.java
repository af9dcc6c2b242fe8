/*
 * Hosts the app's main screen: a bottom radio-button tab bar switches among five fragments kept in
 * one container by tag, while the header's city picker, search and notice icons change per tab. On
 * creation it builds the tab map, wires the UI, requests the city list and the user's custom lines
 * through one shared result callback told apart by cookie, and starts an update check. The update
 * path runs from the server reply through mHandler to a confirm dialog, a background download, a
 * signature check and an install intent, so the UI steps run back on the main thread. A popup grid
 * of cities lets the user pick a region, which is saved, relocated and broadcast.
 */
package com.ralrizo.cusbus.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.ralrizo.cusbus.CrashHandler;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.APIClient;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CityListResult;
import com.ralrizo.cusbus.api.result.MyCustomResult;
import com.ralrizo.cusbus.api.result.UpdateVersionResult;
import com.ralrizo.cusbus.entity.SortCityInfo;
import com.ralrizo.cusbus.ui.busline.CustomBusFragment;
import com.ralrizo.cusbus.ui.ticket.TicketTabFragement;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.SPUtils;
import com.ralrizo.cusbus.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Serves as its own click, API-result and location callback; the fields below are shared by the
 * tab listener, the handler and the city adapter.
 */
public class MainActivity extends FragmentActivity implements
		View.OnClickListener,
		ApiResultCallBack,
		MyLocationManager.LocationCallback {
	
	private RadioGroup radioGroup;
	private TextView mCity;
	private TextView mTitleBar;	
	private Fragment mFragment;
	/**
	 * Maps each tag in mTags to the fragment class created on first show; the same strings are the
	 * fragment manager tags, so every key here must match an mTags entry.
	 */
	private HashMap<String, Class<?>> mTabMap = new HashMap<String, Class<?>>();
	/**
	 * Indexes are fixed: 0 main, 1 ticket, 2 order, 3 my, 4 ordersuccess; childId only takes 0 to
	 * 3, used as radio group child positions.
	 */
	private String[] mTags = { "main", "ticket", "order", "my", "ordersuccess" };
	private static int DEFAULT_PAGE = 0;
	/**
	 * Together with mLastBackPressed, makes back exit only when a second press comes within 5
	 * seconds of the previous one.
	 */
	private boolean mBackPressed = false;
	private long mLastBackPressed = 0;
	/**
	 * Time of the last no-network toast, used to show it at most once every five minutes.
	 */
	private long mLastPromptNetwork = 0;
	protected static final int WHAT_REQUEST_UPDATE_SUCCESS = 1;
	private ProgressDialog pd;
	private File apkFile;
	protected static final int WHAT_DOWNLOAD_APK_SUCCESS = 3;
	protected static final int WHAT_DOWNLOAD_APK_ERROR = 4;
	/**
	 * Grid position of the checked city button, or -1 before any pick; the adapter also uses the
	 * position as that button's view id.
	 */
	private int cityTemp = -1;
	/**
	 * Tag of the fragment last chosen by the tab listener or onNewIntent.
	 */
	private String tag = "main";
	private int childId = 0;
	private Boolean hasNewNotice;
	private ImageView mCityBg,mCityIcon,mSearch,mRed,mNotice;
	private static final int TOKEN_HOT_CITY = 1;
	private String adverticeUrl;
	/**
	 * City list from the reply with cookie TOKEN_HOT_CITY; CityAdapter reads it, so the adapter is
	 * attached to the grid only after it arrives.
	 */
	private CityListResult result;
	private PopupWindow pw;
	private GridView mCityGridView;
	private CityAdapter mCityAdapter;
	/**
	 * Non-null once the custom lines reply with cookie 2 arrives; from then on the order tab opens
	 * the ordersuccess fragment instead.
	 */
	private MyCustomResult myOrder;
	private String cityCode;
	/**
	 * Update reply saved by checkUpdate and read later by the dialog and the download thread.
	 */
	private UpdateVersionResult undateResult;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().init(this);
		if (CusbusApp.instance().isFirstRun()) {//判断程序是否第一次运行，如果第一次运行，则为firstrun赋值。
			SettingManager.setPrefString("FirstRun", "0");
		}
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//没有title
			requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉手机的标题
		}
		// The window feature must be requested before setContentView, which is why that check
		// comes first.
		setContentView(R.layout.activity_main);
		mTitleBar = (TextView) findViewById(R.id.title_bar2);
		//把各个Fragment装入map
		mTabMap.put("main", MainFragment.class);
		mTabMap.put("ticket", TicketTabFragement.class);
		mTabMap.put("order", CustomBusFragment.class);
		mTabMap.put("my", MyFragment.class);
		mTabMap.put("ordersuccess",OrderSuccessFragment.class);
		// mTabMap is filled before initUI because initUI ends by showing the main fragment by tag;
		// initUI must also run before initData, which writes to mCity.
		initUI();
		initData();
		CusbusApp.instance().setMainUIShow(true);
		//判断是否允许自动定位
		CusbusApp.instance().startLocationifNeed(true);
		checkUpdate();//软件更新
	}
	
	//安装apk文件
	private void installAPK() {
		// Hands the file to the system package installer through a VIEW intent with the
		// package-archive MIME type; reached only after the signature check in mHandler passes.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		startActivity(intent);
	}

	//确认下载的apk与当前应用包名相同且签名一致
	private boolean isApkSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A null archive means the file could not be parsed as a package; a different package
			// name is rejected before any signatures are compared.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compared as sets, so order does not matter; e.g. one archive signature equal to the
			// app's single signature gives true, while any extra or missing signature gives false.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			// Any failure reading either package counts as a mismatch.
			e.printStackTrace();
			return false;
		}
	}
	
	//显示从服务器上返回的更新信息 提醒用户是否更新
	private void showDownloadDialog() {
		// Runs on the main thread from mHandler; the message body is the update text sent by the
		// server.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.updatenotice);
		builder.setMessage(undateResult.updateInfo.updateInfo);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadApk();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			//直接取消对话框
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	//进行apk文件的下载
	private void downloadApk() {
		// pd is kept in a field because mHandler dismisses it when the download ends, on success
		// or on error.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//明确进程是水平形的
		pd.show();
		File filesDir = getExternalFilesDir(null);//表示缓存sdcard文件
		apkFile = new File(filesDir, "ur-go.apk");	//在当前文件中创建一个apk文件
		// Network I/O runs off the main thread; the outcome is posted back through mHandler
		// whether downloadAPK returns or throws an Exception, so the progress dialog is closed
		// either way.
		new Thread(new Runnable() {//开启子线程进行下载文件
			public void run() {
				try {
					//apk下载链接地址，放置apk的所在路径
					String apkUrl = undateResult.updateInfo.downloadUrl;
					//获取文件
					APIClient.downloadAPK(apkUrl, apkFile, pd);
					mHandler.sendEmptyMessage(WHAT_DOWNLOAD_APK_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(WHAT_DOWNLOAD_APK_ERROR);
				}
			}
		}).start();
	}
	
	//检查更新
	private void checkUpdate() {
		// No request is made while offline, so that launch shows no update prompt.
		boolean net = ApiHelper.isConnectedNet(getApplicationContext());
		if (net) {
			ApiHelper.instance().getUpDateVersion(this, new ApiResultCallBack() {
				@Override
				public void onSuccess(ApiResult ret, int cookie) {
					undateResult = (UpdateVersionResult) ret;
					// A reply without isNeedUpdate set does nothing; otherwise the dialog is shown
					// by way of mHandler rather than from this callback.
					if(undateResult.updateInfo.isNeedUpdate){
						mHandler.sendEmptyMessage(WHAT_REQUEST_UPDATE_SUCCESS);
					}
				}

				// Failures are ignored and the check is not retried.
				@Override
				public void onFailure(int errCode, String msg, int cookie) {
				}
			}, 8, String.valueOf(System.currentTimeMillis()));
		}
	}
	/**
	 * Created with no explicit looper, so it is bound to the thread that builds the activity; the
	 * download thread posts its results here.
	 */
	private Handler mHandler = new Handler(){
		//handleMeessage 获取消息进行更新UI界面
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_REQUEST_UPDATE_SUCCESS:	
				showDownloadDialog();
				break;
			case WHAT_DOWNLOAD_APK_SUCCESS://下载完毕，安装
				pd.dismiss();
				// An apk that fails the package-name or signature check is deleted and reported
				// just like a failed download.
				if (isApkSignedLikeThisApp(apkFile)) {
					installAPK();
				} else {
					apkFile.delete();
					Toast.makeText(getApplicationContext(), R.string.downloaderror, Toast.LENGTH_SHORT).show();
				}
				break;
			case WHAT_DOWNLOAD_APK_ERROR:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), R.string.downloaderror, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	private void initData() {
		// The reply arrives in onSuccess with cookie TOKEN_HOT_CITY.
		ApiHelper.instance().getCityList(this, this, TOKEN_HOT_CITY);//得到城市列表
		// The label is filled from the stored GPS city code: online the code is looked up in the
		// city list, offline the name from getGpsCityCn is used; with no code the label keeps its
		// layout text.
		cityCode = MyLocationManager.getInstance().getGpsCityCode();
		if(!StringUtil.isEmptyString(cityCode)){//判断城市code是否为空
			if (CommonUtils.isNetworkAviable(this)) {
				SortCityInfo v = MyLocationManager.getInstance()
						.getCityInfoByCode(cityCode);//得到cityCode对应的城市列表
				if (v != null) {//对应城市为不为空
					mCity.setText(v.clone().cityNameCn);//在city名称上显示城市名称
				}
			} else {//在无网络的情况下
				mCity.setText(MyLocationManager.getInstance().getGpsCityCn());//在city名称上显示城市名称
			}
		}
		// Cookie 2 routes this reply to myOrder in onSuccess.
		ApiHelper.instance().getMyCustomeLines(null, this, 2);//定制路线信息
	}

	@Override
	public void onNewIntent(Intent intent) {//新的栈是使用原有的实例来重用接受新的intent
		// Extras choose the target: extras with neither order nor tickets open notifications and
		// clear the red dot, order switches to the custom-bus tab, tickets to the ticket tab;
		// order wins if both are present, and an intent with no extras does nothing.
		String order = intent.getStringExtra("order");
		String tickets = intent.getStringExtra("tickets");
		if (intent.getExtras() != null && order == null && tickets == null) {
			Intent notiIntent = new Intent(this, NotificationActivity.class);
			mRed.setVisibility(View.GONE);
			SPUtils.getInstance(getApplicationContext()).remove("hasNewNotice");
			startActivity(notiIntent);
		}else if (intent.getExtras() != null && order != null) {
			tag = mTags[2];
			childId = 2;
			mCity.setVisibility(View.VISIBLE);
			mCityIcon.setVisibility(View.VISIBLE);
			mCityBg.setVisibility(View.VISIBLE);
			mSearch.setVisibility(View.GONE);
			mNotice.setVisibility(View.GONE);
			mRed.setVisibility(View.GONE);
			// Checking the radio button afterwards also fires the tab listener when its state
			// changes, which shows that tab's fragment and title; the setTitle after it then sets
			// the button text as the title.
			showFragmentByTag(tag);
			RadioButton mOrder = (RadioButton) findViewById(R.id.order);
			mOrder.setChecked(true);
			setTitle(((RadioButton) radioGroup.getChildAt(childId)).getText().toString());
		}else if (intent.getExtras() != null && tickets != null) {
			tag = mTags[1];
			childId = 1;
			mCity.setVisibility(View.GONE);
			mCityIcon.setVisibility(View.GONE);
			mSearch.setVisibility(View.GONE);
			mNotice.setVisibility(View.GONE);
			mRed.setVisibility(View.GONE);
			showFragmentByTag(tag);
			RadioButton mTicket = (RadioButton) findViewById(R.id.ticket);
			mTicket.setChecked(true);
			setTitle(((RadioButton) radioGroup.getChildAt(childId)).getText().toString());
		}
	}

	public void showFragmentByTag(String tag) {
		if (mFragment != null && tag.equals(mFragment.getTag())) {// 如果当前标签不为空并且当前标签和赋值后的标签相同，则停止接下来操作
			return;
		}
		FragmentManager fragMgr = getSupportFragmentManager();
		// Reuses an instance added earlier under this tag; fragments are hidden and shown rather
		// than replaced, so each one keeps its state between tab switches.
		mFragment = fragMgr.findFragmentByTag(tag);
		FragmentTransaction ft = fragMgr.beginTransaction();
		Iterator<String> iter = mTabMap.keySet().iterator();
		while (iter.hasNext()) {// 把其他的标签页设置为隐藏
			String key = iter.next();
			if (!key.equals(tag)) {
				Fragment fragment = fragMgr.findFragmentByTag(key);
				if (fragment != null) {
					ft.hide(fragment);
				}
			}
		}
		if (mFragment != null) {
			ft.show(mFragment);
		} else {
			// First show of a tag: the fragment is built with its no-arg constructor; if that
			// throws, nothing is added and mFragment stays null.
			Class<?> cls = mTabMap.get(tag);
			try {
				mFragment = (Fragment) cls.newInstance();
			} catch (Exception e) {// 创建实例只接入Exception
				e.printStackTrace();
			}
			if (mFragment != null) {
				ft.add(R.id.content, mFragment, tag);
			}
		}
		ft.commitAllowingStateLoss();// 避免如果Fragment被kill后，再回复产生异常
	}

	@Override
	public void onDestroy() {
		// Resets app-wide flags so a later launch is not treated as a first run, stops location
		// updates and closes the log file.
		super.onDestroy();		
		CusbusApp.instance().setFirstRun(false);
		CusbusApp.instance().setRefreshTicket(0);
		MyLocationManager.getInstance().stopLocation();
		CommonUtils.closeLogfile();
		CusbusApp.instance().setRegion(cityCode);
	}

	private void initUI() {
		mCity = (TextView) findViewById(R.id.tv_select_city);
		mCityIcon = (ImageView) findViewById(R.id.iv_city_icon);
		mSearch = (ImageView) findViewById(R.id.iv_main_search);
		mCityBg = (ImageView) findViewById(R.id.iv_city_bg);
		mNotice = (ImageView) findViewById(R.id.iv_notice_icon);
		mRed = (ImageView) findViewById(R.id.iv_red_notice);
		mCity.setVisibility(View.VISIBLE);
		mCityIcon.setVisibility(View.VISIBLE);
		mSearch.setVisibility(View.VISIBLE);
		mCityBg.setVisibility(View.VISIBLE);
		// The red dot mirrors the stored hasNewNotice flag, which is removed when the notice
		// screen is opened.
		hasNewNotice = SPUtils.getInstance(getApplicationContext()).getBoolean("hasNewNotice", false);
		if(hasNewNotice){
			mRed.setVisibility(View.VISIBLE);
		}else{
			mRed.setVisibility(View.GONE);
		}
		mNotice.setVisibility(View.VISIBLE);
		mCityBg.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mNotice.setOnClickListener(this);
		// The default tab is checked before the listener is attached, so no listener runs for it;
		// the main fragment is shown explicitly further down instead.
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		((RadioButton) radioGroup.getChildAt(DEFAULT_PAGE)).setChecked(true);
		setTitle(getString(R.string.bus));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets the tag, the radio child index used for the title, and which
				// header icons are visible.
				switch (checkedId) {
				case R.id.main:
					tag = mTags[0];
					childId = 0;
					mCity.setVisibility(View.VISIBLE);
					mCityIcon.setVisibility(View.VISIBLE);
					mSearch.setVisibility(View.VISIBLE);
					mNotice.setVisibility(View.VISIBLE);
					hasNewNotice = SPUtils.getInstance(getApplicationContext()).getBoolean("hasNewNotice", false);
					if(hasNewNotice){
						mRed.setVisibility(View.VISIBLE);
					}else{
						mRed.setVisibility(View.GONE);
					}
					mCityBg.setVisibility(View.VISIBLE);
					break;
				case R.id.ticket:
					tag = mTags[1];
					childId = 1;
					mCity.setVisibility(View.GONE);
					mCityIcon.setVisibility(View.GONE);
					mSearch.setVisibility(View.GONE);
					mNotice.setVisibility(View.GONE);
					mRed.setVisibility(View.GONE);
					mCityBg.setVisibility(View.GONE);
					break;
				case R.id.order:
					tag = mTags[2];
					childId = 2;
					mCity.setVisibility(View.VISIBLE);
					mCityIcon.setVisibility(View.VISIBLE);
					mCityBg.setVisibility(View.VISIBLE);
					mSearch.setVisibility(View.GONE);
					mNotice.setVisibility(View.GONE);
					mRed.setVisibility(View.GONE);
					// 已有定制线路时显示定制成功页
					if (myOrder == null) {
						tag = mTags[2];
					} else {
						tag = mTags[4];
					}
					break;
				case R.id.my:
					tag = mTags[3];
					childId = 3;
					mCity.setVisibility(View.GONE);
					mCityIcon.setVisibility(View.GONE);
					mSearch.setVisibility(View.GONE);
					mNotice.setVisibility(View.GONE);
					mRed.setVisibility(View.GONE);
					mCityBg.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				showFragmentByTag(tag);
				// The order tab gets a fixed title, the main tab keeps its current title, and the
				// other tabs use their button text.
				if (checkedId == R.id.order) {
					setTitle(getString(R.string.customizationline));
				} else if (checkedId != R.id.main) {
					setTitle(((RadioButton) radioGroup.getChildAt(childId)).getText().toString());
				}
				
			}
		});
		showFragmentByTag("main");
		// An advertice extra carries an image URL that is shown in a dialog at launch.
		adverticeUrl = getIntent().getStringExtra("advertice");
		if(adverticeUrl != null){
			showAdverticeDialog();
		}
		//初始化城市GridView
		mCityGridView = new GridView(getApplicationContext());
		// The grid is built once here and reused by the popup; its adapter is attached only when
		// the city list arrives.
		mCityGridView.setBackgroundColor(Color.WHITE);
		mCityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置默认色
		mCityGridView.setBackground(getResources().getDrawable(R.drawable.customizationline_border));
		mCityGridView.setNumColumns(4);
		mCityAdapter = new CityAdapter();
	}
	
	/**
	 * The dialog is not cancelable, so only the dismiss image closes it; the picture is loaded
	 * from adverticeUrl into the image view.
	 */
	private void showAdverticeDialog(){
		View adverticeView = View.inflate(this, R.layout.advertice_main, null);
		ImageView advertice = (ImageView) adverticeView.findViewById(R.id.iv_advertice);
		ImageView mDismiss = (ImageView) adverticeView.findViewById(R.id.iv_dismiss);
		advertice.setScaleType(ImageView.ScaleType.FIT_XY);
		BitmapUtils mBitmap = new BitmapUtils(getApplicationContext());
		mBitmap.display(advertice, adverticeUrl);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(adverticeView);
		dialog.setCancelable(false);//外部点击不能关闭
		final AlertDialog mAlertDialog = dialog.show();
		mDismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		
	}

	public void setTitle(String title) {
		mTitleBar.setText(title);
	}

	public void showBottomBar(boolean show) {
		findViewById(R.id.hline).setVisibility(show ? View.VISIBLE : View.GONE);
		findViewById(R.id.rg_tab).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mFragment != null) {
			mFragment.onActivityResult(requestCode, resultCode, data);//FragmentActivity自由传递Fragment对应的结果
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Shows the offline toast at most once per 5 minutes (300000 ms) across resumes, and only
		// while there is no network.
		if (System.currentTimeMillis() - mLastPromptNetwork > 5 * 60 * 1000 && !CommonUtils.isNetworkAviable(this)) {
			mLastPromptNetwork = System.currentTimeMillis();
			Toast.makeText(this, R.string.networkunavailable, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		// e.g. presses at 0 s and 3 s exit; at 0 s and 6 s the second press only shows the hint
		// again and restarts the 5-second window.
		if (mBackPressed && now - mLastBackPressed <= 5 * 1000) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, R.string.exithint, Toast.LENGTH_SHORT).show();
			mBackPressed = true;
		}
		mLastBackPressed = now;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_city_bg:
			showSelectCityPopWindow();
			break;
			
		case R.id.iv_main_search:
			startActivity(new Intent(getApplicationContext(), MySearchLine.class));
			break;
			
		case R.id.iv_notice_icon:			
			mRed.setVisibility(View.GONE);
			SPUtils.getInstance(getApplicationContext()).remove("hasNewNotice");
			Intent notiIntent = new Intent(this, NotificationActivity.class);
			startActivity(notiIntent);
			break;
			
		default:
			break;
		}
	}
	
	private void showSelectCityPopWindow(){
		// Built once, at full screen width and an eighth of the screen height, e.g. a 1920 px tall
		// display gives 240 px, then shown under the city label.
		if (pw == null) {
			pw = new PopupWindow(getApplicationContext(), null,
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			WindowManager manager = getWindowManager();
			int width = manager.getDefaultDisplay().getWidth();//不推荐使用
			pw.setWidth(width);
			int height = manager.getDefaultDisplay().getHeight();//不推荐使用
			int realHeight = height * 1 / 8;
			pw.setHeight(realHeight);
			pw.setContentView(mCityGridView);
			pw.setOutsideTouchable(true);
		}
		pw.setBackgroundDrawable(new BitmapDrawable());// 该句不加，则下文的先显示出来，再点击外面，则不会消失
		pw.showAsDropDown(mCity);
	}

 	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// Cookies tell apart the two requests that share this callback: TOKEN_HOT_CITY for the
		// city list and 2 for custom lines; any other cookie is ignored.
		if (cookie == TOKEN_HOT_CITY) {
			result = (CityListResult) ret;
			mCityGridView.setAdapter(mCityAdapter);
		} else if (cookie == 2) {
			myOrder = (MyCustomResult) ret;
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {

	}

	@Override
	public void onLocationResult() {
	}
	
	/**
	 * Fills the city grid from result.citylist, one radio button per city; only one stays checked,
	 * and cityTemp tracks which.
	 */
	class CityAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return result.citylist.size();
		}

		@Override
		public Object getItem(int position) {
			return result.citylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CityViewHolder cityViewHolder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_hot_area, null);
				cityViewHolder = new CityViewHolder();
				cityViewHolder.cityRB = (RadioButton) convertView.findViewById(R.id.rb_hotarea_item);
				convertView.setTag(cityViewHolder);
			} else {
				cityViewHolder = (CityViewHolder) convertView.getTag();
			}
			cityViewHolder.cityRB.setText(result.citylist.get(position).cityNameCn);
			// The view id is set to the position so that the grid's findViewById(cityTemp) can find
			// the previously checked button and uncheck it.
			cityViewHolder.cityRB.setId(position);
			// The check state is set before the listener, so a rebind runs none.
			cityViewHolder.cityRB.setOnCheckedChangeListener(null);
			if (position == cityTemp) {
				cityViewHolder.cityRB.setChecked(true);
			} else {
				cityViewHolder.cityRB.setChecked(false);
			}
			cityViewHolder.cityRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Picking a city saves it as the region, sets the change flag, restarts
					// location, closes the popup, and broadcasts the new name only when it differs
					// from the label.
					if (isChecked) {
		                CusbusApp.instance().setRegion(result.citylist.get(position).cityCode);
		                SettingManager.setPrefBoolean("change_city", true);
		                MyLocationManager.getInstance().startLocation(MainActivity.this);
						if (pw != null && pw.isShowing()) {
							pw.dismiss();
						}
						String cityName = result.citylist.get(position).cityNameCn;
						if (!mCity.getText().toString().equals(cityName)) {
							Intent intent = new Intent("action.location_changed");
							intent.putExtra("cityName", cityName);
							sendBroadcast(intent);
						}
						mCity.setText(result.citylist.get(position).cityNameCn);
						// Unchecks the previous pick, found by its position id; if that view is
						// not in the grid, its state is set on the next bind from cityTemp.
						if (cityTemp != -1 ) {
							RadioButton tempButton = (RadioButton) mCityGridView.findViewById(cityTemp);
							if (tempButton != null) {
								tempButton.setChecked(false);
							}
						}
						cityTemp = buttonView.getId();
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds the row's radio button so that rebinding a recycled view skips findViewById.
	 */
	static class CityViewHolder{
		RadioButton cityRB;
	}
	
}
