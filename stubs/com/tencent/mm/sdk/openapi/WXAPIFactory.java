/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service no registry serves. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Billing is not rebuilt: a payment answers as the user leaving it unpaid (errCode -2), handed to
 * the app's wxapi.WXPayEntryActivity as WeChat hands it.
 */
public class WXAPIFactory {
	/** The code every payment answers with; -2 is "left unpaid by the user". */
	public static int payErrCode = -2;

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
				if (req instanceof PayReq) {
					PayResp resp = new PayResp();
					resp.errCode = payErrCode;
					resp.errStr = payErrCode == 0 ? "" : "用户取消";
					resp.prepayId = ((PayReq) req).prepayId;
					Bundle b = new Bundle();
					resp.toBundle(b);
					context.startActivity(new Intent().setClassName(context.getPackageName(),
							context.getPackageName() + ".wxapi.WXPayEntryActivity").putExtras(b)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getExtras() == null || !intent.getExtras().containsKey("_wxapi_payresp_prepayid")) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.fromBundle(intent.getExtras());
				handler.onResp(resp);
				return true;
			}
		};
	}
}
