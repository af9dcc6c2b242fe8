/*
 * Robolectric tests for the bus-line browser, which is a BusLineFragment shown inside
 * FragmentHolderActivity. The helpers launch the browser for one kind of line and wait for rows.
 * They read rows past the list's header views, and they find the visible fragment after a row or
 * button opens a new screen. The tests cover listing and paging, the start and end place search
 * across the picker, map and keyword screens, line detail with its station axis and map, a
 * recruited line's application, and buying one ticket with or without a free-ride coupon.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.ui.busline.ApplySuccessFragment;
import com.ralrizo.cusbus.ui.busline.BusLineDetailFragment;
import com.ralrizo.cusbus.ui.busline.BusLineFragment;
import com.ralrizo.cusbus.ui.busline.BusLineMapFragment;
import com.ralrizo.cusbus.ui.busline.BuyTicketFragment;
import com.ralrizo.cusbus.ui.busline.StationPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The bus-line browser and the place pickers, started as FragmentHolderActivity hosts fragments. */
public class BusLineTest extends Host {


	/** The browser of a kind of line: 0 shuttles, 1 shifts, 2 lines being recruited. */
	private static FragmentHolderActivity browser(int function) throws Exception {
		// The fragment reads its kind from the "function" int in the argument bundle, and the
		// bundle is passed to the holder under the "argument" extra.
		Bundle arg = new Bundle();
		arg.putInt("function", function);
		FragmentHolderActivity holder = Host.launch(FragmentHolderActivity.class,
				new Intent().putExtra("fragment", BusLineFragment.class).putExtra("argument", arg));
		// Every caller reads rows straight away, so this returns only after the list has loaded at
		// least one real row.
		Host.waitFor(() -> rows(holder) > 0);
		return holder;
	}

	/**
	 * The pull-to-refresh widget wraps the real ListView, so adapter counts and item clicks must
	 * go through getRefreshableView().
	 */
	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	private static int rows(Activity a) {
		ListView l = list(a);
		// Counts only data rows: an adapter of 6 items with 1 header and 1 footer gives 4. A list
		// with no adapter yet counts as 0, which keeps the browser() wait from failing before
		// loading.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static String rowText(Activity a, int row, int id) {
		ListView l = list(a);
		// Adapter positions include header views, so data row 0 is asked for at position
		// getHeaderViewsCount().
		View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Fragment top(FragmentHolderActivity holder) {
		Fragment shown = null;
		// Walks all fragments and keeps the last visible one, so a detail or map added over the
		// browser wins over the browser. Returns null when none is visible.
		for (Fragment f : holder.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				shown = f;
			}
		}
		return shown;
	}

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	private static Fragment openRow(FragmentHolderActivity holder, int row) throws Exception {
		// The click position is shifted past the header views in the same way as in rowText.
		list(holder).performItemClick(null, row + list(holder).getHeaderViewsCount(), 0);
		// Gives the fragment switch 300 ms before the visible fragment is read.
		Host.run(300);
		return top(holder);
	}

	@Test
	public void browserListsEachKindOfLine() throws Exception {
		FragmentHolderActivity shifts = browser(1);
		// Shifts (kind 1) load four lines, and the first is B101 from 回龙观 to 国贸.
		assertEquals(4, rows(shifts));
		assertEquals("B101", rowText(shifts, 0, R.id.code));
		assertEquals("回龙观 - 国贸", rowText(shifts, 0, R.id.path));
		// Scrolls to the last row, then pulls up by 200 px to ask for the next page. The footer
		// then reads "没有更多数据了" and the count stays at 4, so paging past the end adds no rows.
		Host.scrollToEnd(list(shifts), true);
		Host.pull(shifts.findViewById(R.id.listview), -200);
		Host.waitFor(() -> Host.texts(shifts.findViewById(R.id.listview)).contains("没有更多数据了"));
		assertEquals(4, rows(shifts));

		FragmentHolderActivity shuttles = browser(0);
		assertEquals("西直门地铁站 - 中关村", rowText(shuttles, 0, R.id.path));
		FragmentHolderActivity recruiting = browser(2);
		assertEquals("Z1", rowText(recruiting, 0, R.id.code));
		// Lines being recruited (kind 2) hide the search frame, so only the other kinds can be
		// searched.
		assertEquals(View.GONE, recruiting.findViewById(R.id.searchframe).getVisibility());
	}

	@Test
	public void searchPicksPlacesOnTheMapAndByKeyword() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The start picker locates the device, so fine location must be granted before the picker
		// opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		FragmentHolderActivity holder = browser(1);
		holder.findViewById(R.id.search).performClick();
		StationPickerActivity picker = Host.followTo(StationPickerActivity.class);

		// The start: the places near the device, the nearest one confirmed.
		picker.findViewById(R.id.start).performClick();
		LocationPickerActivity map = Host.followTo(LocationPickerActivity.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.07);
		here.setLongitude(116.337);
		here.setTime(System.currentTimeMillis());
		// The simulated fix at 40.07, 116.337 is what makes 回龙观 the first place listed near the
		// device.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		ListView near = (ListView) map.findViewById(R.id.listview);
		Host.waitFor(() -> near.getAdapter().getCount() > 0 && "回龙观".equals(((TextView) near.getAdapter()
				.getView(0, null, near).findViewById(R.id.title)).getText().toString()));
		View first = near.getAdapter().getView(0, null, near);
		first.findViewById(R.id.confirm).performClick();
		// The confirmed place comes back to the picker as an activity result, which the test
		// delivers by hand.
		Host.deliverResult(map, picker);
		assertEquals("回龙观", ((TextView) picker.findViewById(R.id.start)).getText().toString());
		// Without an end there is nothing to search yet.
		picker.findViewById(R.id.search).performClick();
		// With only a start set, tapping search leaves the picker open.
		assertFalse(picker.isFinishing());

		// The end: searched by keyword, then confirmed on the map.
		picker.findViewById(R.id.end).performClick();
		LocationPickerActivity map2 = Host.followTo(LocationPickerActivity.class);
		// The map screen's search frame opens the keyword search screen.
		map2.findViewById(R.id.searchframe).performClick();
		LocationSearchActivity search = Host.followTo(LocationSearchActivity.class);
		ListView found = (ListView) search.findViewById(R.id.listview);
		((EditText) search.findViewById(R.id.keyword)).setText("望京");
		Host.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		// A keyword that finds nothing leaves nothing to pick.
		((EditText) search.findViewById(R.id.keyword)).setText("望星湖");
		// A keyword with no match clears the adapter to null instead of leaving an empty one. The
		// wait below therefore also checks for null.
		Host.waitFor(() -> found.getAdapter() == null);
		((EditText) search.findViewById(R.id.keyword)).setText("国贸");
		// 国贸 matches exactly one place, and picking it sends the map back centred there, with 国贸
		// first in its nearby list.
		Host.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		Host.deliverResult(search, map2);
		ListView near2 = (ListView) map2.findViewById(R.id.listview);
		Host.waitFor(() -> near2.getAdapter().getCount() > 0 && "国贸".equals(((TextView) near2.getAdapter()
				.getView(0, null, near2).findViewById(R.id.title)).getText().toString()));
		near2.getAdapter().getView(0, null, near2).findViewById(R.id.confirm).performClick();
		Host.deliverResult(map2, picker);

		// Both ends are set now, so search closes the picker, and its result filters the browser
		// down to 2 lines, the first going 回龙观 to 国贸.
		picker.findViewById(R.id.search).performClick();
		Host.deliverResult(picker, holder);
		Host.waitFor(() -> rows(holder) == 2);
		assertEquals("回龙观 - 国贸", rowText(holder, 0, R.id.path));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void lineDetailShowsStationsAndOpensTheMap() throws Exception {
		FragmentHolderActivity holder = browser(1);
		Fragment detail = openRow(holder, 0);
		assertTrue(detail instanceof BusLineDetailFragment);
		ViewGroup axis = (ViewGroup) holder.findViewById(R.id.lineaxis);
		// Line B101 has four stations, and each becomes one child of the axis.
		Host.waitFor(() -> axis.getChildCount() == 4);
		assertEquals("07:00 始发站发车", text(detail, R.id.time));
		// Each station's column (time, icon, name) is wide enough for its name.
		Host.run(100);
		for (int i = 0; i < 4; i++) {
			// Each axis child holds time, icon and name at indexes 0, 1 and 2. The name is read
			// from index 2 and the icon is clicked at index 1 below.
			TextView name = (TextView) ((ViewGroup) axis.getChildAt(i)).getChildAt(2);
			assertTrue(name.getText() + " in " + name.getWidth(),
					name.getPaint().measureText(name.getText().toString()) <= name.getWidth());
		}
		Host.screenshot(holder, "busline-detail");
		// The second station's icon opens the map with that station's name and time over it.
		((ViewGroup) axis.getChildAt(1)).getChildAt(1).performClick();
		Host.run(300);
		Fragment map = top(holder);
		assertTrue(map instanceof BusLineMapFragment);
		// The map needs about 1.6 s to place its label. The label joins station name and time with
		// a newline, as "上地软件园\n07:12".
		Host.run(1600);
		assertTrue(Host.texts(map.getView().findViewById(R.id.bmapView)).contains("上地软件园\n07:12"));
		// The map has its own back and close controls.
		assertTrue(map.getView().findViewById(R.id.returnback).isShown());
		assertTrue(map.getView().findViewById(R.id.close).isShown());
		Host.screenshot(holder, "busline-map");
	}

	@Test
	public void recruitedLineTakesAnApplication() throws Exception {
		Host.signIn("13300000001");
		FragmentHolderActivity holder = browser(2);
		Fragment detail = openRow(holder, 0);
		// The recruited line Z1 starts with 30 applicants, and the wait ends only once that count
		// is shown.
		Host.waitFor(() -> "已有30人报名".equals(text(detail, R.id.time)));
		holder.findViewById(R.id.apply).performClick();
		Host.waitFor(() -> top(holder) instanceof ApplySuccessFragment);
		// Applying moves to the success fragment, and the count rises to 31 of the 50 needed. 31 /
		// 50 gives 62%.
		Host.waitFor(() -> "62%".equals(((TextView) holder.findViewById(R.id.percent)).getText().toString()));
		assertEquals("已有31人报名，满50人即开通", ((TextView) holder.findViewById(R.id.count)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void buyingOneTicketGoesToThePaymentChoiceOrStraightThroughWithAFreeRide() throws Exception {
		// Buying needs a signed-in user. This number gets its own coupons, so its free-ride coupon
		// is unused by the other tests.
		Host.signIn("13300000002");
		FragmentHolderActivity holder = browser(1);
		openRow(holder, 0);
		Host.waitFor(() -> ((ViewGroup) holder.findViewById(R.id.lineaxis)).getChildCount() == 4);
		holder.findViewById(R.id.buyticket).performClick();
		Host.run(300);
		Fragment buy = top(holder);
		assertTrue(buy instanceof BuyTicketFragment);
		assertTrue(buy.getView().findViewById(R.id.datepicker).isShown());
		assertTrue(buy.getView().findViewById(R.id.returnback).isShown());
		assertTrue(buy.getView().findViewById(R.id.close).isShown());
		Host.screenshot(holder, "busline-buy");
		buy.getView().findViewById(R.id.submit).performClick();
		ChoosePayTypeActivity pay = Host.followTo(ChoosePayTypeActivity.class);
		// One day of B101 costs 10.00元 with no coupon, so the order goes to the payment choice.
		assertEquals("订单金额：10.00元", ((TextView) pay.findViewById(R.id.amount)).getText().toString());

		// The buy fragment stays in place under the payment choice, so the test can go back to it
		// and pick a coupon for a second order.
		buy.getView().findViewById(R.id.coupon).performClick();
		PickCouponActivity pick = Host.followTo(PickCouponActivity.class);
		ListView coupons = (ListView) pick.findViewById(R.id.listview);
		Host.waitFor(() -> coupons.getChildCount() == 2);
		// Row 1 of the two coupons is the free ride. It brings the price to 0.00元, and submitting
		// then skips the payment choice and opens the success screen.
		coupons.getChildAt(1).findViewById(R.id.select).performClick();
		pick.findViewById(R.id.submit).performClick();
		Host.deliverResult(pick, holder);
		assertEquals("0.00元", text(buy, R.id.price));
		buy.getView().findViewById(R.id.submit).performClick();
		PayScuessActivity done = Host.followTo(PayScuessActivity.class);
		assertTrue(((TextView) done.findViewById(R.id.tv_ticket_detail)).getText().toString()
				.matches("您已成功购买了\\d{4}-\\d{2}-\\d{2} 的车票"));
		assertEquals("13300000002", CusbusApp.instance().getUserInfo().phone);
	}
}
