package com.ralrizo.cusbus.wbapi;

import android.graphics.Bitmap;

import com.ralrizo.cusbus.ui.SecondActivity;

/**
 * Base of screens that share to Weibo.
 */
public class WeiboActivity extends SecondActivity {

	protected void share2Weibo(String title, String text, Bitmap image, String url) {
	}
}
