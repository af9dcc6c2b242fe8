/*
 * Drives the login screens, the city picker and the custom-line list through their real activities
 * against the test server that Host provides, checking toasts, stored preferences and activity
 * results. loginWith launches LoginActivity and swaps a chosen fragment into the login frame, and
 * shown reads back which fragment now fills that frame. type and text write and read views by id.
 * sendCode clears old toasts before asking for a code, then copies in the code the server's
 * backend last issued. The tests share Host state: the signed-in user, the server backend and the
 * single MyLocationManager instance.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.ui.login.ForgetPasswordFragment;
import com.ralrizo.cusbus.ui.login.LoginActivity;
import com.ralrizo.cusbus.ui.login.LoginFragment;
import com.ralrizo.cusbus.ui.login.SignupFragment;
import com.ralrizo.cusbus.ui.login.VerifyLoginFragment;
import com.ralrizo.cusbus.util.DES2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Screens from another version, each started as the app would start it. */
public class OtherVersionTest extends Host {


	/** The login screen showing the given login fragment, hosted as the app hosts them. */
	private static LoginActivity loginWith(Fragment fragment) throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
		// activity has saved its state, and Host.run(100) then gives the pending transaction time
		// to run before the caller looks up views.
		login.getSupportFragmentManager().beginTransaction().replace(R.id.loginframe, fragment).commitAllowingStateLoss();
		Host.run(100);
		return login;
	}

	private static Fragment shown(LoginActivity login) {
		return login.getSupportFragmentManager().findFragmentById(R.id.loginframe);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Asks for a code on the screen's send button and types the code the server printed. */
	private static void sendCode(Activity a) throws Exception {
		// Without this reset, the wait below could be met by a toast left over from an earlier
		// step rather than by the answer to this send.
		ShadowToast.reset();
		a.findViewById(R.id.sendcode).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The backend records the code it sent, so the test fills in the same code a user would
		// read from the SMS.
		type(a, R.id.verifycode, Host.server.backend().lastSmsCode());
	}

	@Test
	public void passwordLoginRemembersThePasswordEncodedAndLinksOn() throws Exception {
		// The first attempt uses a wrong password. The screen stays open, and the toast only has
		// to start with the failure text, because the server's reason follows it.
		LoginActivity login = loginWith(new LoginFragment());
		type(login, R.id.username, "13800138000");
		type(login, R.id.password, "654321");
		login.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));

		type(login, R.id.password, "123456");
		login.findViewById(R.id.submit).performClick();
		// A successful login finishes LoginActivity, and only after that are the user info and the
		// saved password checked.
		Host.waitFor(() -> login.isFinishing());
		assertEquals("13800138000", CusbusApp.instance().getUserInfo().phone);
		// The stored password must differ from the typed one and decode back to it with DES2 and
		// the same key string, so it is kept encoded rather than as plain text.
		String kept = SettingManager.getPrefString("password", "");
		assertNotEquals("123456", kept);
		assertEquals("123456", DES2.decryptDES(kept, "KEY_HERE"));

		// A fresh login screen fills both fields from the login saved above.
		LoginActivity again = loginWith(new LoginFragment());
		assertEquals("13800138000", text(again, R.id.username));
		assertEquals("123456", text(again, R.id.password));
		again.findViewById(R.id.signup).performClick();
		Host.run(100);
		assertTrue(shown(again) instanceof SignupFragment);
		// Back returns to the login form, and the next link is clicked on that form.
		again.onBackPressed();
		Host.run(100);
		again.findViewById(R.id.forgetpassword).performClick();
		Host.run(100);
		assertTrue(shown(again) instanceof ForgetPasswordFragment);
		again.onBackPressed();
		Host.run(100);
		again.findViewById(R.id.verifycodelogin).performClick();
		Host.run(100);
		assertTrue(shown(again) instanceof VerifyLoginFragment);
	}

	@Test
	public void signupRegistersANewPhoneAndReturnsToLogin() throws Exception {
		LoginActivity login = loginWith(new SignupFragment());
		type(login, R.id.username, "13800138000");
		// This phone number is already known to the server, so asking for a code is refused with
		// the registered-number message.
		login.findViewById(R.id.sendcode).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请求失败该手机号已注册", ShadowToast.getTextOfLatestToast());

		// The refused send still counts down before another can go.
		Host.run(61000);
		// With the 61 seconds run, the countdown is over and sendCode can send to a number the
		// server has not seen.
		type(login, R.id.username, "13400000001");
		sendCode(login);
		type(login, R.id.password, "12345");
		login.findViewById(R.id.submit).performClick();
		// The assertion comes right after the click, with no wait, so the five-character password
		// is refused on the device before any request goes out.
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password, "abcdef");
		login.findViewById(R.id.submit).performClick();
		// A successful signup swaps the frame back to LoginFragment with the new phone number
		// already in the username field.
		Host.waitFor(() -> shown(login) instanceof LoginFragment);
		assertEquals("13400000001", text(login, R.id.username));
		// Logging in with the new password finishes the screen, which shows the account really
		// exists on the server.
		type(login, R.id.password, "abcdef");
		login.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> login.isFinishing());
	}

	@Test
	public void forgottenPasswordIsSetAgainOnlyForARegisteredPhone() throws Exception {
		// The sign-in makes 13400000003 a number the server knows, so resetting its password can
		// succeed further down.
		Host.signIn("13400000003");
		LoginActivity login = loginWith(new LoginFragment());
		login.findViewById(R.id.forgetpassword).performClick();
		Host.run(100);
		// 13400000009 still gets a code, but submitting the new password is refused with the
		// not-registered toast.
		type(login, R.id.username, "13400000009");
		sendCode(login);
		type(login, R.id.password, "newpass1");
		login.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> "请求失败手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		Host.run(61000);
		type(login, R.id.username, "13400000003");
		sendCode(login);
		type(login, R.id.password, "newpass1");
		login.findViewById(R.id.submit).performClick();
		// A successful reset goes back to the login form. Logging in with the new password then
		// proves the reset took effect.
		Host.waitFor(() -> shown(login) instanceof LoginFragment);
		type(login, R.id.username, "13400000003");
		type(login, R.id.password, "newpass1");
		login.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> login.isFinishing());

		// Turned on this form, the screen is built again, starting on the SMS login.
		LoginActivity turned = loginWith(new LoginFragment());
		turned.findViewById(R.id.forgetpassword).performClick();
		Host.run(100);
		assertTrue(shown(turned) instanceof ForgetPasswordFragment);
		assertTrue(shown(Host.recreate(turned)) instanceof VerifyLoginFragment);
	}

	@Test
	public void cityListFiltersAndReturnsThePick() throws Exception {
		// Waiting for Beijing's code first means the manager is full when destroy clears it, so
		// the list opens without the app's cities.
		Host.waitFor(() -> MyLocationManager.getInstance().getCityInfoByCode("110000") != null);
		// Opened before the app knows its cities: the list's own cities come in, then the app's,
		// then a fix in Beijing.
		MyLocationManager.getInstance().destroy();
		SelectCity select = Host.launch(SelectCity.class, new Intent());
		ListView list = (ListView) select.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		// The city list is requested again on the app's own context and callback, and the wait
		// that follows holds until Beijing's entry is back in the manager.
		ApiHelper.instance().getCityList(CusbusApp.instance(), CusbusApp.instance(), 3);
		Host.waitFor(() -> MyLocationManager.getInstance().getCityInfoByCode("110000") != null);
		Application app = RuntimeEnvironment.getApplication();
		// Once the permission is granted, the simulated GPS fix is delivered to the screen. The
		// row it adds raises the count from 2 to 3, with the GPS row at index 0.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location beijing = new Location(LocationManager.GPS_PROVIDER);
		beijing.setLatitude(40.071);
		beijing.setLongitude(116.336);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(beijing);
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		Host.run(1500);
		View gps = list.getAdapter().getView(0, null, list);
		assertEquals("GPS定位", ((TextView) gps.findViewById(R.id.indexTextView)).getText().toString());
		// Typing one character narrows the list to a single row. Clicking that row finishes the
		// screen with RESULT_OK and the city's code and name as extras.
		type(select, R.id.editText, "上");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("310000", shadowOf(select).getResultIntent().getStringExtra("cityCode"));
		assertEquals("上海", shadowOf(select).getResultIntent().getStringExtra("cityName"));
	}

	@Test
	public void myCustomLinesAreListedAndCheckedOnesDeleted() throws Exception {
		Host.signIn("13400000002");
		// made counts successful creations, and onFailure throws, so any refusal from the server
		// fails the test instead of leaving the wait hanging.
		final int[] made = new int[1];
		ApiResultCallBack cb = new ApiResultCallBack() {
			@Override
			public void onSuccess(ApiResult result, int cookie) {
				made[0]++;
			}

			@Override
			public void onFailure(int code, String detail, int cookie) {
				throw new AssertionError(detail);
			}
		};
		// Each line is created through the API and waited for before the next one, so both exist
		// on the server before the screen loads.
		ApiHelper.instance().createCustomLine(null, cb, 1, "110000", "10", "回龙观", 116.336, 40.071, "国贸", 116.461, 39.909, "07:30", "18:00");
		Host.waitFor(() -> made[0] == 1);
		ApiHelper.instance().createCustomLine(null, cb, 1, "110000", "10", "天通苑", 116.42, 40.076, "望京SOHO", 116.481, 39.996, "08:00", "18:30");
		Host.waitFor(() -> made[0] == 2);

		MyCustomLineActivity mine = Host.launch(MyCustomLineActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		// Manage mode shows the row checkboxes, and Host.run(100) gives the list time to redraw
		// before the first row is checked.
		mine.findViewById(R.id.manage).performClick();
		Host.run(100);
		((CheckBox) list.getChildAt(0).findViewById(R.id.select)).setChecked(true);
		// The checked row's view shown again for the other row shows that row's own state.
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertFalse(((CheckBox) reused.findViewById(R.id.select)).isChecked());
		// Deleting the checked first row leaves one row, and that row starts at 天通苑, so the
		// checked row was the 回龙观 line.
		mine.findViewById(R.id.delete).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("天通苑", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.start)).getText().toString());
		// Delete again with nothing checked: nothing goes.
		mine.findViewById(R.id.delete).performClick();

		// A new screen loads its list from the server and finds one line, so the delete reached
		// the server. The old list still holding one row shows that the delete with nothing
		// checked removed nothing.
		MyCustomLineActivity later = Host.launch(MyCustomLineActivity.class, new Intent());
		ListView again = (ListView) later.findViewById(R.id.listview);
		Host.waitFor(() -> again.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
	}
}
