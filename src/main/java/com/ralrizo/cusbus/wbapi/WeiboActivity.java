/*
 * Builds a Weibo multi-message with one text and one picture, and sends it through the Weibo share
 * SDK. The answer comes back in onResponse, which turns Weibo's error code into a success flag for
 * BaseUiListener.announce, the same broadcast the QQ and WeChat paths use.
 */
package com.ralrizo.cusbus.wbapi;

import android.graphics.Bitmap;

import com.ralrizo.cusbus.ui.SecondActivity;
import com.ralrizo.cusbus.wxapi.BaseUiListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Base of screens that share to Weibo: share2Weibo sends the text, link and picture, and Weibo's
 * answer is announced as the action.share.result broadcast.
 */
public class WeiboActivity extends SecondActivity implements IWeiboHandler.Response {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	protected void share2Weibo(String title, String text, Bitmap image, String url) {
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(this, APP_KEY);
		// A new API object is created for each share, so the app is registered with it before
		// every send.
		api.registerApp();
		WeiboMultiMessage message = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		// Title, text and link are joined by single spaces, e.g. "Line", "Go" and "u" give "Line
		// Go u".
		textObject.text = title + " " + text + " " + url;
		message.textObject = textObject;
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(image);
		message.imageObject = imageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id of this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		api.sendRequest(this, request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Only ERR_OK counts as done; every other code reports false.
		BaseUiListener.announce(response.errCode == WBConstants.ErrorCode.ERR_OK);
	}
}
