/*
 * Shows a referral web page and four buttons that share a referral link to WeChat contacts, WeChat
 * Moments, QQ Zone or Weibo. A click records a channel code in mShareChannel before the share
 * starts. When an "action.share.result" broadcast reports success, the share is reported to the
 * server through ApiHelper.shareInfo with that code. The page URL and the shared link are both
 * built from logic_server_url and the user's phone number.
 */
package com.ralrizo.cusbus.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.util.ShareUtils;
import com.ralrizo.cusbus.wbapi.WeiboActivity;
import com.tencent.tauth.Tencent;

/**
 * @Description: 分享
 * 
 */
public class ShareActivity extends WeiboActivity implements ApiResultCallBack
{
	
	/**
	 * Channel code of the last clicked button, read by the receiver; it stays empty until a button
	 * is clicked.
	 */
	String mShareChannel = "";

	private BroadcastReceiver mShareResultReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast without a "result" extra counts as success because the default is true.
			if (intent.getBooleanExtra("result", true))
			{
				// The reply comes to onSuccess or onFailure, and both do nothing.
				ApiHelper.instance().shareInfo(ShareActivity.this, ShareActivity.this, 1, mShareChannel);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.friend_circle).setOnClickListener(this);
		findViewById(R.id.qqzone).setOnClickListener(this);
		findViewById(R.id.weibo).setOnClickListener(this);
		
		//广播通知
        IntentFilter filter = new IntentFilter("action.share.result");
		// Registered here and unregistered in onDestroy, so broadcasts only arrive while the
		// activity exists.
		registerReceiver(mShareResultReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mShareResultReceiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Rebuilt and reloaded on every resume, with the user's phone as refPhone.
		String url = String.format("%s/wap/share?refPhone=%s", ApiHelper.logic_server_url, CusbusApp.instance().getUserInfo().phone);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(url);
		// Links tapped inside the page then load in this WebView instead of leaving the app.
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// The share_url format string receives the server URL and then the phone number, in that
		// order.
		String url = String.format(getString(R.string.share_url), ApiHelper.logic_server_url, CusbusApp.instance().getUserInfo().phone);
		if (v.getId() == R.id.weixin || v.getId() == R.id.friend_circle)
		{
			// Channel codes are 10 for WeChat contacts, 20 for Moments, 40 for QQ Zone and 30 for
			// Weibo.
			mShareChannel = v.getId() == R.id.weixin ? "10" : "20";
			ShareUtils.shareWithWechat(this, url, getString(R.string.share_title), getString(R.string.share_desc), v.getId() == R.id.weixin ? ShareUtils.WechatShareType.CONTACT
					: ShareUtils.WechatShareType.MOMENT);
		}
		else if (v.getId() == R.id.qqzone)
		{
			mShareChannel = "40";
			ShareUtils.shareToQzone(this, getString(R.string.share_title), getString(R.string.share_desc), url);
		}
		else if (v.getId() == R.id.weibo)
		{
			mShareChannel = "30";
			// Weibo gets the QR code drawable as its image and share_desc followed by weibo_detail
			// as its text.
			Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.qrcode);
			share2Weibo(getString(R.string.share_title), new StringBuilder(getString(R.string.share_desc)).append(getString(R.string.weibo_detail)).toString(), image, url);
		}
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie)
	{
	    
    }

	@Override
	public void onFailure(int errCode, String msg, int cookie)
	{
	    
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes the result to the Tencent SDK so a QQ Zone share can complete; no listener is
		// supplied.
		Tencent.onActivityResultData(requestCode, resultCode, data, null);
	}
}
