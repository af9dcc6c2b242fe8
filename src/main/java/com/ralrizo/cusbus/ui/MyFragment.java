/*
 * Shows the user page: avatar, nickname, phone and entries for coupons, sharing, about, customer
 * care and logout. The state comes from the app-wide user info, which is read into user on each
 * onResume and when the fragment is shown again. A null user.phone counts as logged out, so taps
 * on the avatar, coupon and share open LoginActivity. When only an image URL is known, the avatar
 * is downloaded to a temp file, decoded into the shared user info, and the file is deleted. Logout
 * asks for confirmation, calls ApiHelper with cookie 1, and onSuccess clears the phone and saved
 * token and opens login.
 */
package com.ralrizo.cusbus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.entity.UserInfo;
import com.ralrizo.cusbus.ui.login.LoginActivity;
import com.ralrizo.cusbus.util.CommonUtils;

import java.io.File;

public class MyFragment extends ApiResultFragment implements View.OnClickListener {

	private ImageView mAvatar;
	private TextView mLoginStatus;
	private View logout;
	/**
	 * Filled by setLoginStatus; onClick reads user.phone, so it depends on onResume having run
	 * first.
	 */
	private UserInfo user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_mypage, null);
		mAvatar = (ImageView) view.findViewById(R.id.avatar);
		View avatarLayout = view.findViewById(R.id.avatar_layout);
		avatarLayout.setClickable(true);
		avatarLayout.setOnClickListener(this);
		mLoginStatus = (TextView) view.findViewById(R.id.login_status);

		logout = view.findViewById(R.id.logout);
		logout.setOnClickListener(this);
		view.findViewById(R.id.customcare).setOnClickListener(this);
		view.findViewById(R.id.coupon).setOnClickListener(this);
		view.findViewById(R.id.share).setOnClickListener(this);
		view.findViewById(R.id.about).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Both avatar branches depend on login state: logged-in users see their profile, everyone
		// else goes to login.
		if (view.getId() == R.id.avatar_layout && user.phone != null) {
			startActivity(new Intent(getActivity(), UserInfoActivity.class));
		} else if (view.getId() == R.id.avatar_layout && user.phone == null) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else if (view.getId() == R.id.logout) {
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.logout_confirm)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									// The reply comes back to this fragment's onSuccess with
									// cookie 1.
									ApiHelper.instance().logout(getActivity(),
											MyFragment.this, 1);
								}
							})
					.setNegativeButton(android.R.string.cancel, null).create()
					.show();
		} else if (view.getId() == R.id.customcare) {
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.callhotline)
					.setPositiveButton(getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri.parse("tel:4000000000");
									Intent intent = new Intent(
											Intent.ACTION_DIAL, uri);
									startActivity(intent);
								}
							})
					.setNegativeButton(getString(android.R.string.cancel), null)
					.create().show();
		} else if (view.getId() == R.id.coupon) {
			if (user.phone ==null) {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				getActivity().startActivity(intent);
			}else {
				getActivity().startActivity(new Intent(getActivity(), CouponActivity.class));
			}
		}else if (view.getId() == R.id.share) {
			if (user.phone ==null) {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				getActivity().startActivity(intent);
			}else {
			Intent intent = new Intent(getActivity(), ShareActivity.class);
			getActivity().startActivity(intent);
			}
		}else if (view.getId() == R.id.about) {
			Intent intent = new Intent(getActivity(), FragmentHolderActivity.class);
			intent.putExtra("fragment", AboutFragment.class);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setLoginStatus();

	}

	private void setLoginStatus() {
		// Uses getView, so this may run only after onCreateView has returned a view.
		TextView phone = (TextView) getView().findViewById(R.id.phone);
		user = CusbusApp.instance().getUserInfo();
		if (user.phone == null) {
			mLoginStatus.setText(R.string.signedoff);
			phone.setVisibility(View.GONE);
			mAvatar.setImageResource(R.drawable.default_avatar);
			// While logged out the logout button is greyed and not clickable.
			logout.setBackgroundResource(R.drawable.shape_gay_roundrec);
			logout.setClickable(false);
		} else {
			logout.setBackgroundResource(R.drawable.selector_submit);
			logout.setClickable(true);
			mLoginStatus.setText(user.nickname);
			// A bitmap already kept on the user info is used first; the download runs only when
			// none is cached and an image URL exists.
			if (user.avatar != null) {
				mAvatar.setImageBitmap(user.avatar);
			} else if (!TextUtils.isEmpty(user.imageUrl)) {
				// 下载头像
				HttpUtils http = new HttpUtils();
				// The file is saved as a temp file whose extension comes from the URL;
				// mDownloadCallBack decodes it and then deletes it.
				http.download(
						user.imageUrl,
						CommonUtils.getTempFile(getActivity(),
								CommonUtils.getExtName(user.imageUrl)),
						mDownloadCallBack);
			}
			phone.setText(user.phone);
			phone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing a hidden fragment does not run onResume, so the login state is refreshed here.
		if (!hidden && isVisible()) {
			setLoginStatus();
		}
	}

	private RequestCallBack<File> mDownloadCallBack = new RequestCallBack<File>() {
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// The download can finish after the fragment has detached; the bitmap is then neither
			// stored nor shown.
			if (getActivity() != null) {
				// Storing the decoded bitmap on the shared user info lets later setLoginStatus
				// calls skip the download.
				CusbusApp.instance().getUserInfo().avatar = BitmapFactory
						.decodeFile(responseInfo.result.getAbsolutePath());
				mAvatar.setImageBitmap(CusbusApp.instance().getUserInfo().avatar);
				responseInfo.result.delete();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		if (cookie == 1) {
			user.phone = null;
			// The saved session ends with the logout.
			SettingManager.remove("usetoken");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			// Calling onResume again reruns setLoginStatus, which now shows the logged-out state.
			onResume();
		}
	}
}
