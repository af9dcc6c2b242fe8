/*
 * Handles SMS-code login, the first screen LoginActivity shows. The send-code button requests a
 * code for the phone (cookie 1), and submit logs in with that code (cookie 2). A third link opens
 * AboutFragment in FragmentHolderActivity. On login success it records the user in CusbusApp,
 * saves the phone and auto_login, and finishes the activity; unlike LoginFragment it stores no
 * password.
 */
package com.ralrizo.cusbus.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.LoginResult;
import com.ralrizo.cusbus.ui.AboutFragment;
import com.ralrizo.cusbus.ui.FragmentHolderActivity;
import com.ralrizo.cusbus.ui.view.CountDownTextView;

public class VerifyLoginFragment extends Fragment implements View.OnClickListener, ApiResultCallBack{

	
	private CountDownTextView mSendCode;
    private TextView mPhone;
    private TextView mSmsCode;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_verify, null);
    	
    	view.findViewById(R.id.submit).setOnClickListener(this);
    	
    	mSendCode = (CountDownTextView) view.findViewById(R.id.sendcode);
    	mSendCode.setOnClickListener(this);
    	
        view.findViewById(R.id.customer_argument).setOnClickListener(this);
        
        mPhone = (TextView) view.findViewById(R.id.username);
        mSmsCode = (TextView) view.findViewById(R.id.verifycode);
        
        // Prefills the phone with the last saved username.
        SharedPreferences pref=SettingManager.getSharedPreferences(getActivity());
        String username=pref.getString("username", "");
        mPhone.setText(username);
        
        LoginActivity parent=(LoginActivity) getActivity();
        parent.setTitle(getString(R.string.login));
    	return view;
	}
	

	@Override
	public void onClick(View view) {
		ApiHelper api=ApiHelper.instance();
		if(view.getId() == R.id.sendcode){
			// An empty phone resets the countdown view and sends nothing.
			if(TextUtils.isEmpty(mPhone.getText().toString())){
				mSendCode.reset();
				Toast.makeText(getActivity(), R.string.login_inputinvalid, Toast.LENGTH_SHORT).show();
			}else{
				api.sendVeriSms(getActivity(),this, 1, mPhone.getText().toString().trim(), true);
			}
		}else if (view.getId() == R.id.submit)
		{
			// Only the code is checked and sent; the phone field is not part of this request.
			if(TextUtils.isEmpty(mSmsCode.getText().toString())){
				Toast.makeText(getActivity(), R.string.login_inputinvalid, Toast.LENGTH_SHORT).show();
			}else{
				api.loginWithSms(getActivity(),this, 2, mSmsCode.getText().toString().trim());
			}
		}else if (view.getId() == R.id.customer_argument)
		{
			Intent intent = new Intent(getActivity(), FragmentHolderActivity.class);
			// The Class object goes in as a Serializable extra, along with argument set to true.
			intent.putExtra("fragment", AboutFragment.class);
			intent.putExtra("argument", true);
			this.getActivity().startActivity(intent);
		}
	}


	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		if(getActivity()!=null){
			if(cookie==1){
				Toast.makeText(getActivity(), R.string.smscode_sent,
						Toast.LENGTH_SHORT).show();
			}else if(cookie == 2){
				// Cookie 2 is the loginWithSms reply, so the result is cast to LoginResult. The
				// username saved is the phone from that result, not the field text.
				CusbusApp.instance().updateUserInfo(((LoginResult) ret).userinfo);
				Toast.makeText(getActivity(), R.string.login_success,
						Toast.LENGTH_SHORT).show();
				SettingManager.getSharedPreferences(getActivity()).edit()
				.putString("username", ((LoginResult) ret).userinfo.phone).commit();
		        SettingManager.setPrefBoolean("auto_login", true);
				getActivity().finish();
			}
		}
	}


	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		// Shows the server message alone for either request.
		if (getActivity() != null)
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

}
