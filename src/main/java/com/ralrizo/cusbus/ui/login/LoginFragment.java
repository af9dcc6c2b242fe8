/*
 * Shows the password login form. It prefills the phone and a password decrypted from preferences,
 * then sends ApiHelper.login with cookie 0. On success it records the user in CusbusApp, saves the
 * phone and the DES2-encrypted password, sets auto_login and finishes the activity. Its other
 * buttons replace it in LoginActivity's frame with the SMS login, sign-up or forgot-password
 * fragment, each added to the back stack.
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

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.LoginResult;
import com.ralrizo.cusbus.ui.SecondFragment;
import com.ralrizo.cusbus.util.DES2;

public class LoginFragment extends SecondFragment implements
		View.OnClickListener, ApiResultCallBack {

	private TextView mPhone;
	private TextView mPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, null);

		view.findViewById(R.id.submit).setOnClickListener(this);
		view.findViewById(R.id.verifycodelogin).setOnClickListener(this);
		view.findViewById(R.id.signup).setOnClickListener(this);
		view.findViewById(R.id.forgetpassword).setOnClickListener(this);
		
		mPhone = (TextView) view.findViewById(R.id.username);
		mPassword = (TextView) view.findViewById(R.id.password);

		SharedPreferences pref = SettingManager
				.getSharedPreferences(getActivity());
		String username = pref.getString("username", "");
		mPhone.setText(username);
		
		try {
			// The stored password is kept DES2-encrypted with the same key string that onSuccess
			// uses when saving. If decryption throws, the exception is printed and setText is
			// skipped.
			String password=SettingManager.getPrefString("password", "");
			if(!TextUtils.isEmpty(password)){
				mPassword.setText(DES2.decryptDES(password, "KEY_HERE"));
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
		
		LoginActivity parent = (LoginActivity) getActivity();
		parent.setTitle(getString(R.string.login));

		return view;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Submit returns at once. The three navigation cases follow one pattern, and the last case
		// needs no break.
		switch (view.getId()) {
		case R.id.submit:
			Login();
			return;
		case R.id.verifycodelogin:
			LoginActivity parent = (LoginActivity) getActivity();
			FragmentManager fragMgr = parent.getSupportFragmentManager();
			FragmentTransaction tran = fragMgr.beginTransaction();
			/** 动态加载跳转到指定的Fragment */
			tran.replace(R.id.loginframe, new VerifyLoginFragment());
			tran.addToBackStack(null);
			tran.commitAllowingStateLoss();
			break;
		case R.id.signup:
			parent = (LoginActivity) getActivity();
			fragMgr = parent.getSupportFragmentManager();
			tran = fragMgr.beginTransaction();
			tran.replace(R.id.loginframe, new SignupFragment());
			tran.addToBackStack(null);
			tran.commitAllowingStateLoss();
			break;
        case R.id.forgetpassword:
        	parent = (LoginActivity) getActivity();
			fragMgr = parent.getSupportFragmentManager();
			tran = fragMgr.beginTransaction();
			// Passing false selects the forgot-password mode rather than change-password.
			tran.replace(R.id.loginframe, new ForgetPasswordFragment(false));
			tran.addToBackStack(null);
			tran.commitAllowingStateLoss();
        }
	}

	private void Login() {
		// Both fields must be non-empty. The phone is trimmed before sending, while the password
		// goes as typed.
		if (TextUtils.isEmpty(mPhone.getText().toString())
				|| TextUtils.isEmpty(mPassword.getText().toString())) {
			Toast.makeText(getActivity(), R.string.login_inputinvalid,
					Toast.LENGTH_SHORT).show();
		} else {
			ApiHelper.instance().login(getActivity(), this, 0,
					mPhone.getText().toString().trim(),
					mPassword.getText().toString());
		}
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		if(getActivity()!=null){
			// The cookie is ignored and the result cast to LoginResult, since login with cookie 0
			// is the only request this fragment makes.
			CusbusApp.instance().updateUserInfo(((LoginResult) ret).userinfo);
			
			Toast.makeText(getActivity(), 
							getActivity().getString(R.string.login_success),
							Toast.LENGTH_SHORT).show();
			try {
				SharedPreferences pref = SettingManager
						.getSharedPreferences(getActivity());
				SharedPreferences.Editor editor = pref.edit();
	
				editor.putString("username",
						((LoginResult) ret).userinfo.phone);
				// If encryptDES throws, commit is skipped, so neither username nor password is
				// written and auto_login is not set. The activity still finishes below.
				editor.putString("password",
						DES2.encryptDES(mPassword.getText().toString(), "KEY_HERE"));
				editor.commit();
		        SettingManager.setPrefBoolean("auto_login", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			getActivity().finish();
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		if(getActivity()!=null){
			// The failure text is login_fail, then a newline, then the server message.
			Toast.makeText(
					getActivity(),
					new StringBuilder(getActivity().getString(R.string.login_fail)).append(
							"\n").append(msg).toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
