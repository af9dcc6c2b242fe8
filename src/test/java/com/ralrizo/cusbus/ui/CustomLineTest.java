/*
 * Robolectric tests for the custom-line request on the main screen's order tab, and for push
 * handling. A request is built from two places picked from suggestion popups and two times from
 * dialogs, then sent. The result opens in FragmentHolderActivity and is shown again on the tab in
 * a later session. Other tests check that push registration reaches the server after the first
 * location fix, and that pushed messages are stored and shown in NotificationActivity with an
 * unread dot on the main screen.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.jpush.android.api.JPushInterface;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

/** Custom-line requests and push notices. */
public class CustomLineTest extends Host {


	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static MainActivity orderTab() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		// The order tab needs the city of the app's region, so it opens only once the location
		// manager knows that city, plus 500 ms for the main screen to settle.
		Host.waitFor(() -> MyLocationManager.getInstance().getCityInfoByCode(CusbusApp.instance().getRegion()) != null);
		Host.run(500);
		main.findViewById(R.id.order).performClick();
		Host.run(200);
		return main;
	}

	/** Types into a place field and picks the first place suggested. */
	private static void place(MainActivity main, int field, String keyword) throws Exception {
		EditText edit = (EditText) main.findViewById(field);
		edit.performClick();
		edit.setText(keyword);
		// Suggestions appear in the latest popup window, whose content view is a ListView.
		ListView places = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Host.waitFor(() -> places.getAdapter().getCount() > 0);
		places.performItemClick(null, 0, 0);
		// Picking a suggestion writes its text into the field, and that text contains the keyword.
		assertTrue(edit.getText().toString().contains(keyword));
	}

	/** Opens the time dialog of a time field. */
	private static AlertDialog timeDialog(MainActivity main, int field) {
		main.findViewById(field).performClick();
		// Each time field opens a new alert dialog, and the latest one shown is the dialog just
		// opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static TimePicker picker(AlertDialog dialog) {
		return (TimePicker) dialog.findViewById(R.id.timepicker);
	}

	@Test
	public void customLineRequestIsSentThenShownOnTheTab() throws Exception {
		Host.signIn("13500000001");
		MainActivity main = orderTab();
		place(main, R.id.getonsite, "回龙观");
		place(main, R.id.getoffsite, "国贸");

		AlertDialog go = timeDialog(main, R.id.starttime);
		// A new request's go-time dialog opens at hour 8, and its return dialog below opens at 18.
		assertEquals(8, (int) picker(go).getCurrentHour());
		picker(go).setCurrentHour(7);
		picker(go).setCurrentMinute(30);
		go.findViewById(R.id.positiveButton).performClick();
		// The chosen time shows zero-padded as HH:mm, so 7:30 reads "07:30".
		assertEquals("07:30", text(main.getWindow().getDecorView(), R.id.starttime));
		// The picker opens again on the time chosen.
		AlertDialog again = timeDialog(main, R.id.starttime);
		assertEquals(7, (int) picker(again).getCurrentHour());
		assertEquals(30, (int) picker(again).getCurrentMinute());
		// The negative button closes the dialog without changing the time.
		again.findViewById(R.id.negativeButton).performClick();
		AlertDialog back = timeDialog(main, R.id.returntime);
		assertEquals(18, (int) picker(back).getCurrentHour());
		// Confirming the return dialog unchanged gives 18:00.
		back.findViewById(R.id.positiveButton).performClick();

		// A place typed over and not picked again is not sent.
		main.findViewById(R.id.getonsite).performClick();
		((EditText) main.findViewById(R.id.getonsite)).setText("回龙观北");
		// Editing a field by hand clears the picked place, so submit is refused with "请选择上车和下车地点"
		// until a suggestion is picked again.
		main.findViewById(R.id.submit).performClick();
		assertEquals("请选择上车和下车地点", ShadowToast.getTextOfLatestToast());
		place(main, R.id.getonsite, "回龙观");
		main.findViewById(R.id.submit).performClick();
		FragmentHolderActivity done = Host.followTo(FragmentHolderActivity.class);
		View v = done.getWindow().getDecorView();
		// The sent request shows city 北京, both places and both times.
		assertEquals("北京", text(v, R.id.belongcity));
		assertEquals("回龙观", text(v, R.id.homeaddress));
		assertEquals("国贸", text(v, R.id.companyaddress));
		assertEquals("07:30", text(v, R.id.customer_onworktime));
		assertEquals("18:00", text(v, R.id.customer_offworktime));

		// Started again, the tab shows the request, and its button opens the form.
		main.finish();
		MainActivity later = orderTab();
		Host.waitFor(() -> "回龙观".equals(text(later.getWindow().getDecorView(), R.id.homeaddress)));
		assertEquals("07:30", text(later.getWindow().getDecorView(), R.id.customer_onworktime));
		later.findViewById(R.id.submit).performClick();
		// The request's button starts an activity, which follow() handles before the fragment
		// tagged "order" is checked for visibility.
		Host.follow();
		Host.run(200);
		Fragment shown = later.getSupportFragmentManager().findFragmentByTag("order");
		assertTrue(shown != null && shown.isVisible());
	}

	@Test
	public void userWithoutRequestGetsTheForm() throws Exception {
		Host.signIn("13500000002");
		MainActivity main = orderTab();
		// A user with no request on file sees the form's boarding field and not a stored request.
		assertTrue(main.findViewById(R.id.getonsite).isShown());
	}

	@Test
	public void pushRegistrationReachesTheServerWithAliasAndCity() throws Exception {
		Host.signIn("13500000003");
		// Registration waits for the first fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Registration is started by a location fix, so locating is started by hand and given a
		// Beijing fix.
		MyLocationManager.getInstance().startLocation(CusbusApp.instance());
		Location beijing = new Location(LocationManager.GPS_PROVIDER);
		beijing.setLatitude(39.95);
		beijing.setLongitude(116.36);
		beijing.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(beijing);
		// Runs 36 s of app time so that the registration can go out after the fix.
		Host.run(36000);
		Host.waitFor(() -> Host.server.backend().pushIds().containsKey("13500000003"));
		String reg = Host.server.backend().pushIds().get("13500000003");
		// The server stores the push id, a space, and then the tag list, which ends with the city
		// ['北京'].
		assertTrue(reg.startsWith(CusbusApp.instance().getPushId() + " "));
		assertTrue(reg.endsWith("['北京']"));
	}

	@Test
	public void pushedNoticesAreKeptAndListedNewestFirst() throws Exception {
		Host.signIn("13500000004");
		for (String m : new String[] { "B101线路明日停运", "新线路开通" }) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName())
					.putExtra(JPushInterface.EXTRA_MESSAGE, m));
			Host.run(100);
		}
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		// Stored, unread notices show the red dot on the main screen, and tapping the notice icon
		// hides it.
		assertTrue(main.findViewById(R.id.iv_red_notice).isShown());
		main.findViewById(R.id.iv_notice_icon).performClick();
		assertTrue(!main.findViewById(R.id.iv_red_notice).isShown());
		NotificationActivity notices = Host.followTo(NotificationActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Two messages are stored, and the later one, 新线路开通, is listed first.
		assertEquals("新线路开通", text(list.getAdapter().getView(0, null, list), R.id.tv_notice_msg));
	}

	@Test
	public void openedNoticeShowsTheNoticeList() throws Exception {
		Host.signIn("13500000005");
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		// Opening a notification starts the notice list and counts as reading, so the red dot on
		// the main screen is hidden.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_ALERT, "新线路开通"));
		Host.run(100);
		Host.followTo(NotificationActivity.class);
		assertTrue(!main.findViewById(R.id.iv_red_notice).isShown());
	}
}
