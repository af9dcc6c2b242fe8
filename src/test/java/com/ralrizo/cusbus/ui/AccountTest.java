/*
 * Tests the account screens against the test server that Host starts. Each test launches a screen,
 * drives it with clicks and typed text, and runs the main looper with Host.run or Host.waitFor. It
 * then checks what the screen shows, the toasts and intents it produced, and what the server
 * recorded. Tests that need a user sign in with a phone number no other test uses, so one test's
 * coupons or shares never show up in another.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.imagecrop.ImageCropActivity;
import com.ralrizo.cusbus.ui.login.LoginActivity;
import com.ralrizo.cusbus.ui.view.CountDownTextView;
import com.ralrizo.cusbus.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS login, the profile tab, editing the profile, coupons, sharing and about. */
public class AccountTest extends Host {


	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Launches a new MainActivity with an empty intent and switches to the profile tab; 200 ms of
	 * looper time lets the tab switch settle.
	 */
	private static MainActivity myTab() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		main.findViewById(R.id.my).performClick();
		Host.run(200);
		return main;
	}

	/**
	 * Robolectric's WebView shadow records the URL given to loadUrl without fetching it, so tests
	 * can check only the address.
	 */
	private static String loadedUrl(Activity holder, int webView) {
		return shadowOf((WebView) holder.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void smsLoginKeepsTheUserAndCloses() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		CountDownTextView send = (CountDownTextView) login.findViewById(R.id.sendcode);
		// With the phone field empty, a click only toasts; the button keeps its label and stays
		// enabled.
		send.performClick();
		assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
		assertEquals("获取验证码", send.getText().toString());
		assertTrue(send.isEnabled());

		((TextView) login.findViewById(R.id.username)).setText("13600000001");
		// With a phone entered, the button disables itself at once, before the server answers.
		send.performClick();
		assertFalse(send.isEnabled());
		Host.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Two seconds into the countdown, the label ends in 秒后重发 and a click returns false.
		Host.run(2000);
		assertTrue(send.getText().toString().endsWith("秒后重发"));
		assertFalse(send.performClick());

		((TextView) login.findViewById(R.id.verifycode)).setText(Host.server.backend().lastSmsCode());
		// The typed code is the one the server logged for this phone; success shows as the screen
		// finishing and the app holding that phone.
		login.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> login.isFinishing());
		assertEquals("13600000001", CusbusApp.instance().getUserInfo().phone);
	}

	@Test
	public void agreementLinkOpensTheAgreementPage() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		// The agreement link opens a FragmentHolderActivity whose web view loads the agreement
		// page from the server.
		login.findViewById(R.id.customer_argument).performClick();
		FragmentHolderActivity holder = Host.followTo(FragmentHolderActivity.class);
		assertTrue(loadedUrl(holder, R.id.webView1).endsWith("/static/app/appAgreement1.html"));
	}

	@Test
	public void profileShowsTheUserAndLogsOut() throws Exception {
		MainActivity main = myTab();
		// Before sign-in, the status reads 未登录 and an avatar tap starts LoginActivity rather than
		// the profile editor.
		assertEquals("未登录", text(main, R.id.login_status));
		main.findViewById(R.id.avatar_layout).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// signIn works outside the UI, so the test leaves the tab and opens it again to make it
		// show the new user.
		Host.signIn("13800138000");
		main.findViewById(R.id.main).performClick();
		main.findViewById(R.id.my).performClick();
		Host.run(200);
		assertEquals("小行", text(main, R.id.login_status));
		assertEquals("13800138000", text(main, R.id.phone));

		// Customer care asks first; only the dialog's positive button starts ACTION_DIAL, which
		// opens the dialer on the number without calling it.
		main.findViewById(R.id.customcare).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(100);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());

		// Logout also asks first, then clears the status and starts LoginActivity.
		main.findViewById(R.id.logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> "未登录".equals(text(main, R.id.login_status)));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The session ended on the server too.
		CusbusApp.instance().getUserInfoFromNet();
		// Fetching the user after logout yields no phone, which shows the server ended the session
		// and not only the local copy.
		Host.run(1000);
		assertNull(CusbusApp.instance().getUserInfo().phone);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editedProfileWithCutAvatarIsSavedAndShown() throws Exception {
		// The profile editor opens from an avatar tap only when signed in.
		Host.signIn("13600000002");
		MainActivity main = myTab();
		main.findViewById(R.id.avatar_layout).performClick();
		UserInfoActivity info = Host.followTo(UserInfoActivity.class);
		((TextView) info.findViewById(R.id.nickname)).setText("早班人");
		((TextView) info.findViewById(R.id.name)).setText("李四");
		((Spinner) info.findViewById(R.id.gender)).setSelection(2);

		// The user picks a photo from the gallery and cuts it.
		info.findViewById(R.id.avatar).performClick();
		// Item 1 of the avatar dialog is the gallery; the test answers its ACTION_PICK with a
		// 400x300 PNG written to the cache directory, as a gallery would.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF1E88E5);
		FileOutputStream out = new FileOutputStream(photo);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ImageCropActivity crop = Host.followTo(ImageCropActivity.class);
		// The scan button confirms the cut and finishes the crop screen; deliverResult hands its
		// result to UserInfoActivity.
		crop.findViewById(R.id.scan).performClick();
		Host.deliverResult(crop, info);

		info.findViewById(R.id.save).performClick();
		Host.waitFor(() -> info.isFinishing());
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		// The saved avatar is 200 pixels wide, not the photo's 400, so the cut image is what was
		// kept.
		assertEquals(200, CusbusApp.instance().getUserInfo().avatar.getWidth());
		main.findViewById(R.id.main).performClick();
		main.findViewById(R.id.my).performClick();
		Host.run(200);
		assertEquals("早班人", text(main, R.id.login_status));
		// The server keeps it all: a later start reads it back.
		CusbusApp.instance().getUserInfoFromNet();
		// Once the upload has landed, the server's copy of the user carries a .png image URL, plus
		// the chosen gender and name.
		Host.waitFor(() -> CusbusApp.instance().getUserInfo().imageUrl != null
				&& CusbusApp.instance().getUserInfo().imageUrl.endsWith(".png"));
		// Spinner position 2 comes back from the server as gender 2.
		assertEquals(2, CusbusApp.instance().getUserInfo().gender);
		assertEquals("李四", CusbusApp.instance().getUserInfo().name);
		// The tab downloads the avatar the server gives back.
		main.findViewById(R.id.main).performClick();
		main.findViewById(R.id.my).performClick();
		// Opening the tab again waits until the user has an avatar bitmap, then checks that both
		// the app's copy and the ImageView hold the 200-wide image.
		Host.waitFor(() -> CusbusApp.instance().getUserInfo().avatar != null);
		assertEquals(200, CusbusApp.instance().getUserInfo().avatar.getWidth());
		ImageView shown = (ImageView) main.findViewById(R.id.avatar);
		assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void couponsShowTheirCountOrTheEmptyNotice() throws Exception {
		Host.signIn("13600000003");
		CouponActivity coupons = Host.launch(CouponActivity.class, new Intent());
		// This user starts with two coupons on the server, so the count reads 共有2张优惠券.
		Host.waitFor(() -> "共有2张优惠券".equals(text(coupons, R.id.count)));
		ListView rows = (ListView) coupons.findViewById(R.id.listview);
		assertEquals(2, rows.getAdapter().getCount());
		// A yuan coupon's row shown again for the free ride shows only the free ride's label.
		View row = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
		assertEquals(View.GONE, row.findViewById(R.id.tv_yuan).getVisibility());
		// While there are coupons, the empty notice stays gone.
		assertEquals(View.GONE, coupons.findViewById(R.id.tv_coupon_notice).getVisibility());

		// A second user spends both coupons first, so the list comes back empty and the notice
		// shows.
		Host.signIn("13600000004");
		useCoupons();
		CouponActivity none = Host.launch(CouponActivity.class, new Intent());
		Host.waitFor(() -> "共有0张优惠券".equals(text(none, R.id.count)));
		assertTrue(none.findViewById(R.id.tv_coupon_notice).isShown());
	}

	/** Spends the user's two coupons on two free rides. */
	private static void useCoupons() throws Exception {
		final com.ralrizo.cusbus.api.result.CouponResult[] got = new com.ralrizo.cusbus.api.result.CouponResult[1];
		com.ralrizo.cusbus.api.ApiResultCallBack cb = new com.ralrizo.cusbus.api.ApiResultCallBack() {
			@Override
			public void onSuccess(com.ralrizo.cusbus.api.result.ApiResult result, int cookie) {
				// Only cookie 1 carries the coupon list; the order replies under cookie 2 are
				// ignored, but any failure still fails the test.
				if (cookie == 1) {
					got[0] = (com.ralrizo.cusbus.api.result.CouponResult) result;
				}
			}

			@Override
			public void onFailure(int code, String detail, int cookie) {
				throw new AssertionError(detail);
			}
		};
		com.ralrizo.cusbus.api.ApiHelper.instance().getCoupon(null, cb, 1);
		Host.waitFor(() -> got[0] != null);
		for (com.ralrizo.cusbus.entity.CouponInfo c : got[0].coupons) {
			// Each order is one ride priced 200, paid by a single entry of type 100 that names the
			// coupon by couponNo and couponType for the same 200.
			com.ralrizo.cusbus.api.ApiHelper.instance().createOrder(null, cb, 2, 1, 200, 0,
					"[{\"type\":\"0\",\"date\":\"2030-01-07\",\"shiftId\":\"501\",\"price\":200}]",
					"[{\"paymentType\":100,\"sourceId\":\"" + c.couponNo + "\",\"sourceProperty\":" + c.couponType + ",\"money\":200}]");
		}
		// The orders are not awaited one by one; a second of looper time lets them finish before
		// the coupon screen reads the list.
		Host.run(1000);
	}

	@Test
	public void completedSharesAreReportedWithTheirChannel() throws Exception {
		Host.signIn("13600000005");
		ShareActivity share = Host.launch(ShareActivity.class, new Intent());
		// The share page's URL carries the signed-in phone as refPhone.
		assertTrue(loadedUrl(share, R.id.webview).endsWith("/wap/share?refPhone=13600000005"));
		// Following WXEntryActivity runs its onCreate, which announces the result and finishes.
		// The server then lists the share as phone:channel, with 10 for WeChat.
		share.findViewById(R.id.weixin).performClick();
		Host.followTo(WXEntryActivity.class);
		Host.waitFor(() -> Host.server.backend().shares().contains("13600000005:10"));
		// The QQ zone and Weibo shares need no screen to be followed; the server records them as
		// 40 and 30.
		share.findViewById(R.id.qqzone).performClick();
		Host.waitFor(() -> Host.server.backend().shares().contains("13600000005:40"));
		share.findViewById(R.id.weibo).performClick();
		Host.waitFor(() -> Host.server.backend().shares().contains("13600000005:30"));
	}

	@Test
	public void aboutRowOpensTheAboutPage() throws Exception {
		MainActivity main = myTab();
		// The about row opens a FragmentHolderActivity with AboutFragment in R.id.content, and its
		// web view loads app.html.
		main.findViewById(R.id.about).performClick();
		FragmentHolderActivity holder = Host.followTo(FragmentHolderActivity.class);
		Fragment about = holder.getSupportFragmentManager().findFragmentById(R.id.content);
		assertTrue(about instanceof AboutFragment);
		assertTrue(loadedUrl(holder, R.id.webView1).endsWith("/static/app/app.html"));
	}
}
