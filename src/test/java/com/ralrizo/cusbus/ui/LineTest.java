/*
 * Robolectric tests of the main screen's city picker and of line detail and its map. They also
 * cover the update offer, which is refused when the download does not match the app's signature,
 * and the crash handler, which writes a log file and passes the exception on. home() waits for the
 * home line list, and firstLineDetail opens the detail of its first row. StartTest's helpers read
 * the line count and the first line's station text. The location test drives MyLocationManager
 * directly before any screen opens, so the city it finds is in place when MainActivity starts.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrizo.cusbus.CrashHandler;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.ui.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** City switch, line detail, line map, app update and the crash log. */
public class LineTest extends Host {


	private static MainActivity home() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		// Detail, city and update tests all need the home lines loaded first.
		Host.waitFor(() -> StartTest.lineCount(main) > 0);
		return main;
	}

	/** The detail of the first line on the home screen, opened by tapping its row. */
	private static LineDetailActivity firstLineDetail() throws Exception {
		ListView lines = (ListView) home().findViewById(R.id.lv_line);
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		return Host.followTo(LineDetailActivity.class);
	}

	@Test
	public void pickingCityReloadsLinesOfThatCity() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.iv_city_bg).performClick();
		GridView cities = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The city popup is a grid of two radio buttons: child 0 is 北京 and child 1 is 上海.
		Host.waitFor(() -> cities.getChildCount() == 2);
		((RadioButton) cities.getChildAt(1)).performClick();
		// Picking 上海 sets the region to 310000 and reloads lines, so the first line becomes 张江 -
		// 人民广场.
		assertEquals("310000", CusbusApp.instance().getRegion());
		Host.waitFor(() -> "张江 - 人民广场".equals(StartTest.stationText(main)));
		assertEquals("上海", ((TextView) main.findViewById(R.id.tv_select_city)).getText().toString());
		// Back to 北京, then 上海 again: the city picked before was let go.
		for (int city : new int[] {0, 1}) {
			main.findViewById(R.id.iv_city_bg).performClick();
			Host.run(100);
			((RadioButton) cities.getChildAt(city)).performClick();
		}
		assertEquals("310000", CusbusApp.instance().getRegion());
	}

	@Test
	public void locatedInAnotherCityTellsTheLinesItsName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A run that is not the first, so the app acts on the fix it gets.
		CusbusApp.instance().setFirstRun(false);
		// A later run: the device's last fix is in Shanghai, and locating starts anew before the city list is in.
		Location shanghai = new Location(LocationManager.GPS_PROVIDER);
		shanghai.setLatitude(31.232);
		shanghai.setLongitude(121.475);
		shanghai.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, shanghai);
		// Restarts locating so that it starts from the Shanghai last-known fix and not from an
		// earlier run's state.
		MyLocationManager.getInstance().destroy();
		MyLocationManager.getInstance().startLocation(CusbusApp.instance());
		// Idles the main looper up to 400 times, 15 ms apart, until the city list knows 310000.
		// That is at most about 6 s of real time.
		for (int i = 0; i < 400 && MyLocationManager.getInstance().getCityInfoByCode("310000") == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(15);
		}
		MainActivity main = home();
		Host.waitFor(() -> {
			// Only the first "action.tag_changed" broadcast is checked, and it must carry cityName
			// 上海.
			for (Intent i : shadowOf(app).getBroadcastIntents()) {
				if ("action.tag_changed".equals(i.getAction())) {
					return "上海".equals(i.getStringExtra("cityName"));
				}
			}
			return false;
		});
		assertEquals("310000", CusbusApp.instance().getRegion());
		Host.waitFor(() -> "张江 - 人民广场".equals(StartTest.stationText(main)));
	}

	@Test
	public void lineDetailShowsShiftAndStationsAndAsksLoggedOutUserToLogIn() throws Exception {
		LineDetailActivity detail = firstLineDetail();
		ListView stations = (ListView) detail.findViewById(R.id.lv_station_detail);
		Host.waitFor(() -> stations.getAdapter() != null);
		// The first line has four stations. Its bus plate, driver, times, real price ￥10.0 and
		// list price ￥15.0 all come from the server's line data.
		assertEquals(4, stations.getAdapter().getCount());
		assertEquals("京A10001", text(detail, R.id.tv_bus_lience));
		assertEquals("王师傅", text(detail, R.id.tv_bus_person));
		assertEquals("07:00", text(detail, R.id.tv_start_time));
		assertEquals("08:00", text(detail, R.id.tv_end_time));
		assertEquals("￥10.0", text(detail, R.id.tv_real_price));
		assertEquals("￥15.0", text(detail, R.id.tv_price));
		detail.findViewById(R.id.tv_order_now).performClick();
		// With no one signed in, ordering starts LoginActivity.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderNowOpensBuyScreenOnceCalendarIsIn() throws Exception {
		Host.signIn("13800138000");
		LineDetailActivity detail = firstLineDetail();
		// The order button can open the buy screen only after both the calendar and the stations
		// have loaded.
		Host.waitFor(() -> CusbusApp.instance().getCalendarTicket() != null
				&& ((ListView) detail.findViewById(R.id.lv_station_detail)).getAdapter() != null);
		// The calendar covers 14 days, which is the two weeks that BuyTest's pickDays taps.
		assertEquals(14, CusbusApp.instance().getCalendarTicket().calendarTickets.size());
		detail.findViewById(R.id.tv_order_now).performClick();
		Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BuyTicketActivity.class.getName(), buy.getComponent().getClassName());
		// The buy screen receives the four stations in the "stations" list of its "bundle" extra.
		assertEquals(4, ((java.util.List<?>) buy.getBundleExtra("bundle").getSerializable("stations")).size());
	}

	@Test
	public void tappedStationIsTheOneShownOnTheMap() throws Exception {
		LineDetailActivity detail = firstLineDetail();
		ListView stations = (ListView) detail.findViewById(R.id.lv_station_detail);
		Host.waitFor(() -> stations.getChildCount() == 4);
		// 西直门, the third station, has no photo: the map says so and opens no photo of another station.
		stations.performItemClick(stations.getChildAt(2), 2, 0);
		LineMapActivity map = Host.followTo(LineMapActivity.class);
		assertEquals(3, map.getIntent().getIntExtra("id", 0));
		// After 3 s on the map, the toast "暂无站点信息" is shown, and none of the shown dialogs holds a
		// site image view.
		Host.run(3000);
		assertEquals("暂无站点信息", ShadowToast.getTextOfLatestToast());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertEquals(null, d.findViewById(R.id.siteimage));
		}
	}

	@Test
	public void updateOfferIsDownloadedAndRefusedWhenNotSignedLikeTheApp() throws Exception {
		MainActivity main = home();
		// The update offer shows as an alert dialog whose message is the release notes.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. 新增定制线路\n2. 修复已知问题", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused download leaves no ur-go.apk in the app's external files directory.
		assertFalse(new File(main.getExternalFilesDir(null), "ur-go.apk").exists());
	}

	@Test
	public void crashIsLoggedAndHandedToTheHandlerBefore() throws Exception {
		final Throwable[] handed = new Throwable[1];
		// The handler in place before the test is restored in finally, so other tests keep it.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Installed before the crash handler, so this lambda is the "before" handler that the
		// crash must reach.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			CrashHandler.getInstance().init(ctx);
			// Calling init twice must still leave this lambda as the handler that receives the
			// crash.
			CrashHandler.getInstance().init(ctx);
			RuntimeException crash = new IllegalStateException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			// The exact exception object is passed on, not a copy or a wrapper.
			assertTrue(handed[0] == crash);
			// The log goes to exception.log under the external "logs" directory and names the
			// exception and its message.
			File log = new File(ctx.getExternalFilesDir("logs"), "exception.log");
			String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
			assertTrue(text.contains("Exception at ") && text.contains("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	private static String text(android.app.Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// A missing view fails here with an assertion instead of a NullPointerException on the
		// next line.
		assertNotNull(v);
		return v.getText().toString();
	}
}
