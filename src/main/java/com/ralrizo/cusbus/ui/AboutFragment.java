/*
 * Loads a server-hosted HTML page into a JavaScript-enabled WebView. The hosting activity's
 * boolean "argument" extra picks which page: the user agreement when true, the general page
 * otherwise. A bridge object lets the page's script call closeApp, which hands the activity's
 * finish() to a Handler instead of calling it directly.
 */
package com.ralrizo.cusbus.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;

public class AboutFragment  extends SecondFragment {

	private WebView mWebView;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so runnables posted from the
	 * JavaScript bridge run there.
	 */
	private Handler mHandler = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_about, null);
		mWebView = (WebView) v.findViewById(R.id.webView1);
		WebSettings websetting = mWebView.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setUseWideViewPort(true);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		String uri ;
		//区分关于页面和注册的用户协议
		boolean args = getActivity().getIntent().getBooleanExtra("argument",false);
		if(args){
			uri = ApiHelper.logic_server_url + "/static/app/appAgreement1.html";
		}else{
			uri = ApiHelper.logic_server_url + "/static/app/app.html";
		}
		mWebView.loadUrl(uri);
		// Script in the page can call the bridge's @JavascriptInterface methods as
		// uxing.closeApp().
		mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "uxing");
		return v;
	}

	final class DemoJavaScriptInterface {

		@JavascriptInterface
		public void closeApp(){
			// JavaScript bridge calls arrive on a WebView background thread, so finish() is posted
			// to the handler's thread.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					getActivity().finish();
				}
			});
		}
	}
}
