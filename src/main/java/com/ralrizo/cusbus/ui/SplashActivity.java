/*
 * Shows a splash screen while it requests advertising for the app's region. After 800 ms it opens
 * the next screen and finishes. On a first run that screen is always GuideActivity. Otherwise it
 * is AdverticeActivity when the first ad has an appShowUrl, and MainActivity otherwise.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.AdverticeResult;
import com.ralrizo.cusbus.api.result.ApiResult;

/**
 * @Description: 启动页
 * 
 */
public class SplashActivity extends Activity implements ApiResultCallBack
{
	/**
	 * Code 1 means a usable ad, 2 means no usable ad and 3 means a failed request; 2 and 3 lead to
	 * the same screen, and finish runs for any code.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				startActivity(new Intent(SplashActivity.this, isFirstRun() ? GuideActivity.class : AdverticeActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			else if (msg.what == 2)
			{
				startActivity(new Intent(SplashActivity.this, isFirstRun() ? GuideActivity.class : MainActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			else if (msg.what == 3)
			{
				startActivity(new Intent(SplashActivity.this, isFirstRun() ? GuideActivity.class : MainActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			finish();
		}
	};

	private AdverticeResult result;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The cookie 1 is not read in the callbacks.
		ApiHelper.instance().getAdvertice(null, this, 1,CusbusApp.instance().getRegion());
	}

	private boolean isFirstRun()
	{
		// An unset preference defaults to "1", so a fresh install counts as a first run; any other
		// stored value does not.
		return SettingManager.getPrefString("FirstRun", "1").equals("1");
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie)
	{
		result = (AdverticeResult) ret;
		// Only the first ad's appShowUrl decides; an empty or null list takes the no-ad path.
		if (result!=null && result.adverticeInfo != null && !result.adverticeInfo.isEmpty()
				&& result.adverticeInfo.get(0).appShowUrl != null)
		{
			mHandler.sendEmptyMessageDelayed(1, 800);
		}
		else
		{
			mHandler.sendEmptyMessageDelayed(2, 800);
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie)
	{
		mHandler.sendEmptyMessageDelayed(3, 800);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops a pending delayed message so that no screen is started after the splash is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
