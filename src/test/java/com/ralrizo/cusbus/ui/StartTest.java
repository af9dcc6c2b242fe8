/*
 * Checks app start-up and the home screen. Later runs go from the splash screen to the front ad
 * and then to home with a popup ad. Home loads its lines before the city list is known. Home also
 * shows its tags, banners and area filter popup. lineCount and stationText read MainActivity's
 * line list, and TicketTest uses lineCount as well.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends Host {


	@Test
	public void laterRunShowsFrontAdThenHomeWithPopupAd() throws Exception {
		// Setting FirstRun to "0" puts the splash screen on its later-run path, which leads to the
		// front ad and not the first-run screens.
		SettingManager.setPrefString("FirstRun", "0");
		Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		AdverticeActivity ad = Host.followTo(AdverticeActivity.class);
		Host.waitFor(() -> ad.isFinishing());
		MainActivity main = Host.followTo(MainActivity.class);
		// The popup ad's image path reaches MainActivity in the "advertice" extra.
		assertTrue(main.getIntent().getStringExtra("advertice").endsWith("/static/img/ad_popup.png"));
		boolean adShown = false;
		// Any shown dialog that holds the ad image view counts as the popup ad, whatever order the
		// dialogs were shown in.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			adShown |= d.findViewById(R.id.iv_advertice) != null;
		}
		assertTrue(adShown);
	}

	@Test
	public void homeStartsBeforeCityListArrives() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		// The city label is still empty when home opens, yet the wait below shows lines arrive
		// anyway.
		assertEquals("", ((TextView) main.findViewById(R.id.tv_select_city)).getText().toString());
		Host.waitFor(() -> lineCount(main) > 0);
	}

	@Test
	public void homeShowsTagsBannersAndAreaFilter() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		Host.waitFor(() -> lineCount(main) > 0);
		GridView tags = (GridView) main.findViewById(R.id.gv_tag);
		assertEquals(3, tags.getAdapter().getCount());
		// The point group must grow to two children before the area filter is tried.
		Host.waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.ll_point_group)).getChildCount() == 2);

		main.findViewById(R.id.tv_select_region).performClick();
		// The area picker opens as a PopupWindow, and its content view is the grid of area radio
		// buttons.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView areas = (GridView) pw.getContentView();
		Host.waitFor(() -> areas.getChildCount() == 3);
		RadioButton tiantongyuan = (RadioButton) areas.getChildAt(1);
		assertEquals("天通苑", tiantongyuan.getText().toString());
		tiantongyuan.performClick();
		// Picking an area filters home to its one line and writes the area's name into the filter
		// label, while the first tag stays checked.
		Host.waitFor(() -> lineCount(main) == 1);
		assertEquals("天通苑 - 望京", stationText(main));
		assertEquals("天通苑", ((TextView) main.findViewById(R.id.tv_select_region)).getText().toString());
		assertTrue(((RadioButton) tags.getChildAt(0)).isChecked());

		// Two more picks (回龙观, then 通州): only the latest area is checked, and the tag keeps its check.
		for (int pick : new int[] { 0, 2 }) {
			main.findViewById(R.id.tv_select_region).performClick();
			Host.run(100);
			((RadioButton) areas.getChildAt(pick)).performClick();
			Host.run(300);
		}
		assertEquals("通州", ((TextView) main.findViewById(R.id.tv_select_region)).getText().toString());
		assertTrue(((RadioButton) tags.getChildAt(0)).isChecked());
		assertFalse(((RadioButton) areas.getChildAt(0)).isChecked());
	}

	static int lineCount(MainActivity main) {
		ListView lines = (ListView) main.findViewById(R.id.lv_line);
		// Footer rows are subtracted so only line rows count. For example, an adapter count of 3
		// with one footer gives 2. Before the list or its adapter exists, the count is 0.
		return lines == null || lines.getAdapter() == null ? 0 : lines.getAdapter().getCount() - lines.getFooterViewsCount();
	}

	/** The route of the first line on the home screen, or null while none shows. */
	static String stationText(MainActivity main) {
		ListView lines = (ListView) main.findViewById(R.id.lv_line);
		if (lineCount(main) == 0) {
			return null;
		}
		View row = lines.getAdapter().getView(0, null, lines);
		return ((TextView) row.findViewById(R.id.tv_station_name)).getText().toString();
	}
}
