/*
 * Runs the SMS-code password reset form or, when the change flag is set, the change-password form
 * for the stored phone number. The send-code and submit buttons share one onClick, which checks
 * the fields and sends ApiHelper requests tagged with cookie 1 (send code) or cookie 2 (reset).
 * Both replies come back to onSuccess and onFailure, which branch on that cookie. A successful
 * reset swaps LoginActivity's login frame to LoginFragment, so this fragment must be hosted by
 * LoginActivity.
 */
package com.ralrizo.cusbus.ui.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.ui.SecondFragment;
import com.ralrizo.cusbus.ui.view.CountDownTextView;

public class ForgetPasswordFragment extends SecondFragment implements View.OnClickListener, ApiResultCallBack{
	
	private CountDownTextView mSendCode;
    private TextView mPhone;
    private TextView mSmsCode;
    private TextView mPassword;
    
    /**
     * When true, the phone field is locked to the saved username and the title reads change
     * password. After a restore through the empty constructor this flag is false.
     */
    private boolean mChangePass=false;
    
	/** The system rebuilds the fragment with this one on restore. */
	public ForgetPasswordFragment() {
	}

	public ForgetPasswordFragment(boolean change){
		mChangePass=change;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forgetpassword, null);
    	
    	view.findViewById(R.id.submit).setOnClickListener(this);
    	
    	mSendCode = (CountDownTextView) view.findViewById(R.id.sendcode);
    	mSendCode.setOnClickListener(this);
    	 
        mPhone = (TextView) view.findViewById(R.id.username);
        mSmsCode = (TextView) view.findViewById(R.id.verifycode);
        mPassword = (TextView) view.findViewById(R.id.password);
        
        // Prefills the phone with the username saved by an earlier login or sign-up, or leaves it
        // empty if none is stored.
        SharedPreferences pref=SettingManager.getSharedPreferences(getActivity());
        String username=pref.getString("username", "");
        mPhone.setText(username);
        
        if(mChangePass){
        	mPhone.setEnabled(false);
        }
        
        // The cast throws unless the host is LoginActivity. The title is chosen from mChangePass.
        LoginActivity parent=(LoginActivity) getActivity();
        parent.setTitle(getString(mChangePass?R.string.change_password:R.string.forgetpassword));
    	return view;
	}
	

	@Override
	public void onClick(View view) {
		super.onClick(view);
		ApiHelper api=ApiHelper.instance();
		if (view.getId() == R.id.sendcode) {
			// An empty phone resets the countdown view and sends no request.
			if (TextUtils.isEmpty(mPhone.getText().toString())) {
				mSendCode.reset();
				Toast.makeText(getActivity(), R.string.login_inputinvalid,
						Toast.LENGTH_SHORT).show();
			} else {
				// Cookie 1 marks the code request for onSuccess. The last argument is true here,
				// as in VerifyLoginFragment, while SignupFragment passes false.
				api.sendVeriSms(getActivity(), this, 1, mPhone
						.getText().toString().trim(), true);
			}
		} else if (view.getId() == R.id.submit) {
			if (TextUtils.isEmpty(mSmsCode.getText().toString())
					|| TextUtils.isEmpty(mPassword.getText().toString())) {
				Toast.makeText(getActivity(), R.string.login_inputinvalid,
						Toast.LENGTH_SHORT).show();
			} else {
				// Length is counted on the raw text, so five characters are rejected and six pass.
				// The empty checks above run first.
				if(mPassword.getText().length()<6){
					Toast.makeText(getActivity(), R.string.password_tooshort,
							Toast.LENGTH_SHORT).show();
				}
				else{
					api.forgetpwd(getActivity(), this, 2, mPassword.getText().toString(), mSmsCode.getText().toString().trim());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// The reply can arrive after the fragment has detached.
		if (getActivity() == null) return;
		if(cookie==1){
			Toast.makeText(getActivity(), R.string.smscode_sent,
					Toast.LENGTH_SHORT).show();
		}else if(cookie==2){
			Toast.makeText(getActivity(), R.string.forget_pwd_please_login,
					Toast.LENGTH_SHORT).show();
			LoginActivity parent=(LoginActivity) getActivity();
			FragmentManager fragMgr=parent.getSupportFragmentManager();
			FragmentTransaction tran=fragMgr.beginTransaction();
			// The back stack entry lets Back return to this form. commitAllowingStateLoss lets the
			// swap go through even when the reply lands after the activity saved its state, where
			// commit would throw.
			tran.replace(R.id.loginframe, new LoginFragment());
			tran.addToBackStack(null);
			tran.commitAllowingStateLoss();
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		if (getActivity() == null) return;
		// Shown for both cookies: the request_fail string with the server message appended
		// directly, with no separator.
		Toast.makeText(
				getActivity(),
				new StringBuilder(getActivity().getString(R.string.request_fail)).append(
						msg).toString(), Toast.LENGTH_SHORT).show();
	}

}
