/* Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), a share service no registry serves. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A share completes at once and is answered to the sending screen when it hears responses. */
public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(final Activity activity, BaseRequest request) {
				if (activity instanceof IWeiboHandler.Response) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							((IWeiboHandler.Response) activity).onResponse(new BaseResponse());
						}
					});
				}
				return true;
			}
		};
	}
}
