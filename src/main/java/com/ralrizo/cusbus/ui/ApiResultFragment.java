/*
 * Abstract base fragment that gives API callbacks a default failure response: a short toast with
 * the message built by CommonUtils.formatErrMsg. Subclasses supply onSuccess.
 */
package com.ralrizo.cusbus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.util.CommonUtils;

/**
 * 封装api请求回调的默认实现
 * 
 */
public abstract class ApiResultFragment extends SecondFragment implements ApiResultCallBack{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,	Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment, null);
	}
	
	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		// A reply can arrive after the fragment is detached, when getActivity() is null; the toast
		// is skipped then.
		if (getActivity() != null){
			showErrToast(errCode, msg);
		}
	}
	
	/**
	 * 弹出请求错误提示
	 */
	public void showErrToast(int errCode, String msg){
		// The activity serves both as the toast's context and as the context for formatting the
		// error text.
		Toast.makeText(getActivity(), CommonUtils.formatErrMsg(getActivity(), errCode, msg), Toast.LENGTH_SHORT).show();
	}
	
}
