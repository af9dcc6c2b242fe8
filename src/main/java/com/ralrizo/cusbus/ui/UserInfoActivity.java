/*
 * Edits the signed-in user's nickname, name, gender and avatar. onCreate fills the fields from
 * CusbusApp's UserInfo. Tapping the avatar offers the camera or the gallery; either image goes
 * through crop to ImageCropActivity, and the crop's result becomes mAvatar and the shown picture.
 * Save sends the fields, with the new avatar as Base64 PNG or an empty string, through
 * updateUserInfo. Only when that succeeds does onSuccess copy the same values into the shared
 * UserInfo and close the screen.
 */
package com.ralrizo.cusbus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.entity.UserInfo;
import com.ralrizo.cusbus.imagecrop.ImageCropActivity;
import com.ralrizo.cusbus.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 个人信息
 * Nickname, name, gender and avatar of the user. The avatar is taken by the camera or picked from
 * the gallery, then cut square by ImageCropActivity; "save" sends it all with updateUserInfo.
 */
public class UserInfoActivity extends SecondActivity implements ApiResultCallBack {
	/**
	 * Request codes by which onActivityResult tells which of the three picture steps answered.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;
	/**
	 * Side in pixels asked of the crop for both outputX and outputY, so the avatar comes back
	 * square.
	 */
	private static final int AVATAR_SIZE = 200;

	private ImageView mAvatarView;
	private EditText mNickname;
	private EditText mName;
	private Spinner mGender;
	/**
	 * The avatar cropped on this screen. It stays null until one is picked; while it is null, save
	 * sends an empty image and the stored avatar is kept.
	 */
	private Bitmap mAvatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		UserInfo user = CusbusApp.instance().getUserInfo();
		mAvatarView = getViewById(R.id.avatar);
		mNickname = getViewById(R.id.nickname);
		mName = getViewById(R.id.name);
		mGender = getViewById(R.id.gender);
		ArrayAdapter<CharSequence> genders = ArrayAdapter.createFromResource(this, R.array.genderentries,
				android.R.layout.simple_spinner_item);
		genders.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mGender.setAdapter(genders);
		mNickname.setText(user.nickname);
		mName.setText(user.name);
		// The spinner position is used as the gender value, so genderentries must be ordered to
		// match it.
		mGender.setSelection(user.gender);
		if (user.avatar != null) {
			mAvatarView.setImageBitmap(user.avatar);
		}
		mAvatarView.setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.avatar) {
			new AlertDialog.Builder(this).setItems(R.array.photoselect, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 of photoselect opens the camera; any other item opens the gallery.
					if (which == 0) {
						startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
					} else {
						startActivityForResult(new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
					}
				}
			}).show();
		} else if (v.getId() == R.id.save) {
			String image = "";
			if (mAvatar != null) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				mAvatar.compress(Bitmap.CompressFormat.PNG, 100, png);
				// NO_WRAP keeps the Base64 text on one line, with no line breaks.
				image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
			}
			ApiHelper.instance().updateUserInfo(this, this, 1, image, mName.getText().toString(),
					mNickname.getText().toString(), mGender.getSelectedItemPosition());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty answer is ignored, keeping the last avatar.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			// The camera hands back a small picture, which is cut from a file like a picked one.
			try {
				File photo = new File(CommonUtils.getTempFile(this, ".png"));
				FileOutputStream out = new FileOutputStream(photo);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				crop(Uri.fromFile(photo));
			} catch (IOException e) {
				Toast.makeText(this, R.string.request_fail, Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_GALLERY) {
			// A gallery pick gives a content Uri, which goes straight to the crop.
			crop(data.getData());
		} else if (requestCode == REQUEST_CROP) {
			// The cropped bitmap arrives in the "data" extra. Here it is only shown; it is sent
			// when the user saves.
			mAvatar = data.getParcelableExtra("data");
			mAvatarView.setImageBitmap(mAvatar);
		}
	}

	private void crop(Uri image) {
		startActivityForResult(new Intent(this, ImageCropActivity.class).setData(image)
				.putExtra("outputX", AVATAR_SIZE).putExtra("outputY", AVATAR_SIZE), REQUEST_CROP);
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// The values are copied only after the server accepted them, and they are read again from
		// the fields at this moment.
		UserInfo user = CusbusApp.instance().getUserInfo();
		user.nickname = mNickname.getText().toString();
		user.name = mName.getText().toString();
		user.gender = mGender.getSelectedItemPosition();
		if (mAvatar != null) {
			user.avatar = mAvatar;
		}
		Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		Toast.makeText(this, CommonUtils.formatErrMsg(this, errCode, msg), Toast.LENGTH_SHORT).show();
	}
}
