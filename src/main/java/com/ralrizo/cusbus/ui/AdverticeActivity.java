/*
 * Splash screen that asks the server for advert data of type 1 for the current region. If a front
 * image comes back, it is shown and MainActivity opens 3 seconds later through a delayed Handler
 * message. With no front image it opens MainActivity at once. Both success paths pass the first
 * adverticeInfo entry's appShowUrl as the "advertice" extra. On failure MainActivity starts
 * without that extra, and onDestroy drops any pending delayed launch.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.AdverticeResult;
import com.ralrizo.cusbus.api.result.ApiResult;

/**
 * 广告页Activity
 * @className: AdverticeActivity
 */
public class AdverticeActivity extends Activity implements ApiResultCallBack{
	private ImageView adv;
	/**
	 * Any message, whatever its what value, ends the splash and opens MainActivity with the stored
	 * result.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			AdverticeActivity.this.finish();
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			if (result != null && result.adverticeInfo.size() != 0) {
				intent.putExtra("advertice", result.adverticeInfo.get(0).appShowUrl);
			}
			startActivity(intent);
			AdverticeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		};
	};
	
	/**
	 * Set in onSuccess and read later when the delayed message fires.
	 */
	private AdverticeResult result;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertic);
		adv = (ImageView) findViewById(R.id.adv);
		
		initData();
	}

	private void initData() {
		ApiHelper.instance().getAdvertice(this, this,1, CusbusApp.instance().getRegion());//代表广告类型为看前图片
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		BitmapUtils bitmap = new BitmapUtils(getApplicationContext());
		result = (AdverticeResult) ret;
		// Only the first front image is shown; 3000 ms later the handler opens MainActivity.
		if (result != null && result.frontInfo.size() != 0) {
			bitmap.display(adv,result.frontInfo.get(0).appShowUrl);
			mHandler.sendEmptyMessageDelayed(1,3000);
		}else{
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			// With no front image the launch happens immediately, passing the first advert URL
			// when one exists.
			if (result != null && result.adverticeInfo != null && result.adverticeInfo.size() != 0) {
				intent.putExtra("advertice", result.adverticeInfo.get(0).appShowUrl);
			}
			startActivity(intent);
			AdverticeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			AdverticeActivity.this.finish();
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		// A failed request still leads to MainActivity, just without the "advertice" extra.
		startActivity(new Intent(getApplicationContext(),MainActivity.class));
		AdverticeActivity.this.finish();
		AdverticeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message, so the 3-second launch cannot start
		// MainActivity after the splash is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
