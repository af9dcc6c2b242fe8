/*
 * Shows the sign-up form. The send-code button requests an SMS code with cookie 1, and submit
 * registers the phone, password and code with cookie 2. On registration success it saves the
 * trimmed phone as the username, which LoginFragment then prefills, and swaps LoginActivity's
 * frame to LoginFragment. It extends Fragment directly, unlike the password login and reset forms.
 */
package com.ralrizo.cusbus.ui.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ralrizo.cusbus.ui.view.CountDownTextView;

public class SignupFragment extends Fragment implements View.OnClickListener,
		ApiResultCallBack {

	private CountDownTextView mSendCode;
	private TextView mPhone;
	private TextView mSmsCode;
	private TextView mPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signup, null);

		view.findViewById(R.id.submit).setOnClickListener(this);

		mSendCode = (CountDownTextView) view.findViewById(R.id.sendcode);
		mSendCode.setOnClickListener(this);

		mPhone = (TextView) view.findViewById(R.id.username);
		mSmsCode = (TextView) view.findViewById(R.id.verifycode);
		mPassword = (TextView) view.findViewById(R.id.password);
		
		// The host must be LoginActivity, or the cast throws.
		LoginActivity parent = (LoginActivity) getActivity();
		parent.setTitle(getString(R.string.signuptitle));

		return view;
	}

	@Override
	public void onClick(View view) {
		ApiHelper api = ApiHelper.instance();
		if (view.getId() == R.id.sendcode) {
			// An empty phone resets the countdown and sends nothing.
			if (TextUtils.isEmpty(mPhone.getText().toString())) {
				mSendCode.reset();
				Toast.makeText(getActivity(), R.string.login_inputinvalid,
						Toast.LENGTH_SHORT).show();
			} else {
				// The last argument is false here, whereas the login and reset forms pass true.
				api.sendVeriSms(getActivity(), this, 1, mPhone.getText()
						.toString().trim(), false);
			}
		} else if (view.getId() == R.id.submit) {
			// All three fields are required, and then the password needs six or more characters.
			// The second argument to registerUser goes as an empty string.
			if (TextUtils.isEmpty(mPhone.getText().toString())
					|| TextUtils.isEmpty(mPassword.getText().toString())
					|| TextUtils.isEmpty(mSmsCode.getText().toString())) {
				Toast.makeText(getActivity(), R.string.login_inputinvalid,
						Toast.LENGTH_SHORT).show();
			} else {
				if(mPassword.getText().length()<6){
					Toast.makeText(getActivity(), R.string.password_tooshort,
							Toast.LENGTH_SHORT).show();
				}
				else{
					api.registerUser(getActivity(), this, 2,
							mPhone.getText().toString().trim(), "",
							mPassword.getText().toString(), mSmsCode.getText()
									.toString().trim());
				}
			}
		}
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// The reply can arrive after the fragment has detached.
		if (getActivity() == null) return;
		if(cookie==1){
			Toast.makeText(getActivity(), R.string.smscode_sent,
					Toast.LENGTH_SHORT).show();
		}else if(cookie==2){
			Toast.makeText(getActivity(), R.string.please_login,
					Toast.LENGTH_SHORT).show();
			SharedPreferences pref=SettingManager.getSharedPreferences(getActivity());
			// Saved before the swap so that LoginFragment's onCreateView finds the new phone and
			// prefills it.
			pref.edit().putString("username", mPhone.getText().toString().trim()).commit();
			LoginActivity parent=(LoginActivity) getActivity();
			FragmentManager fragMgr=parent.getSupportFragmentManager();
			FragmentTransaction tran=fragMgr.beginTransaction();
			// Added to the back stack, so Back from the login form returns to this sign-up form.
			tran.replace(R.id.loginframe, new LoginFragment());
			tran.addToBackStack(null);
			tran.commitAllowingStateLoss();
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		if (getActivity() == null) return;
		// Used for both cookies. The server message is appended to request_fail with no separator.
		Toast.makeText(
				getActivity(),
				new StringBuilder(getActivity().getString(R.string.request_fail)).append(
						msg).toString(), Toast.LENGTH_SHORT).show();
	}

}
