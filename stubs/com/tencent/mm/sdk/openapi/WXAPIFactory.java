/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service no registry serves. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Billing is not rebuilt: a payment answers as the user leaving it unpaid (errCode -2), handed to
 * the app's wxapi.WXPayEntryActivity as WeChat hands it. A share completes at once and is answered
 * to the app's wxapi.WXEntryActivity.
 */
public class WXAPIFactory {
	/** The code every payment answers with; -2 is "left unpaid by the user". */
	public static int payErrCode = -2;
	private static final String PAY = "_wxapi_stand_in_pay";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				BaseResp resp;
				String entry;
				if (req instanceof PayReq) {
					resp = new PayResp();
					resp.errCode = payErrCode;
					resp.errStr = payErrCode == 0 ? "" : "用户取消";
					((PayResp) resp).prepayId = ((PayReq) req).prepayId;
					entry = ".wxapi.WXPayEntryActivity";
				} else {
					resp = new SendMessageToWX.Resp();
					entry = ".wxapi.WXEntryActivity";
				}
				Bundle b = new Bundle();
				resp.toBundle(b);
				b.putBoolean(PAY, resp instanceof PayResp);
				context.startActivity(new Intent().setClassName(context.getPackageName(), context.getPackageName() + entry)
						.putExtras(b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle b = intent.getExtras();
				if (b == null || !b.containsKey(PAY)) {
					return false;
				}
				BaseResp resp = b.getBoolean(PAY) ? new PayResp() : new SendMessageToWX.Resp();
				resp.fromBundle(b);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
