/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service no registry serves. */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

public class PayResp {
	public int errCode;
	public String errStr;
	public String prepayId;

	public void toBundle(Bundle b) {
		b.putInt("_wxapi_baseresp_errcode", errCode);
		b.putString("_wxapi_baseresp_errstr", errStr);
		b.putString("_wxapi_payresp_prepayid", prepayId);
	}

	public void fromBundle(Bundle b) {
		errCode = b.getInt("_wxapi_baseresp_errcode");
		errStr = b.getString("_wxapi_baseresp_errstr");
		prepayId = b.getString("_wxapi_payresp_prepayid");
	}
}
