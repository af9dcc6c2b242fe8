package com.ralrizo.cusbus.wxapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Hears the answer of a QQ share.
 */
public class BaseUiListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onCancel() {
	}
}
