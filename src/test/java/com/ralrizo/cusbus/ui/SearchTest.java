/*
 * Tests route search from the home screen. search opens MySearchLine from the home search icon,
 * fills the start and end fields with pick, optionally swaps them, then queries and follows the
 * app to SearchNoLineActivity. pick types a keyword, waits for a matching suggestion and clicks
 * it. The tests then read the result rows, the reversed search, the no-line panel, and the
 * BuyTicketActivity intents the order buttons start.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.entity.ShiftsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Searching lines from a start to an end, and ordering one. */
public class SearchTest extends Host {


	/** Types a keyword into a field and picks the first place suggested. */
	private static void pick(MySearchLine search, int field, String keyword) throws Exception {
		EditText edit = (EditText) search.findViewById(field);
		// Focus goes to the field first, as a user's tap would, before the keyword is typed.
		edit.requestFocus();
		edit.setText(keyword);
		ListView places = (ListView) search.findViewById(R.id.listview);
		// The wait needs the first suggestion's title to contain the keyword, so suggestions still
		// shown from the other field are never clicked.
		Host.waitFor(() -> places.getAdapter().getCount() > 0
				&& ((TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.title)).getText().toString().contains(keyword));
		places.performItemClick(null, 0, 0);
		// Taking a suggestion hides the list, which leaves the next field's suggestions free to
		// show.
		assertEquals(View.GONE, places.getVisibility());
	}

	private static SearchNoLineActivity search(String from, String to, boolean swap) throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		// The search waits until the city info for the app's current region is loaded before
		// opening the search screen.
		Host.waitFor(() -> MyLocationManager.getInstance().getCityInfoByCode(CusbusApp.instance().getRegion()) != null);
		main.findViewById(R.id.iv_main_search).performClick();
		MySearchLine search = Host.followTo(MySearchLine.class);
		pick(search, R.id.tv_start_address, from);
		pick(search, R.id.et_end_address, to);
		if (swap) {
			// The swap button exchanges the start and end before the query, so the search runs the
			// opposite way.
			search.findViewById(R.id.ib_change).performClick();
		}
		search.findViewById(R.id.btn_query_line).performClick();
		return Host.followTo(SearchNoLineActivity.class);
	}

	@Test
	public void searchListsLinesWithStationsWalksAndTimes() throws Exception {
		SearchNoLineActivity result = search("回龙观", "国贸", false);
		ListView lines = (ListView) result.findViewById(R.id.listView);
		assertEquals(2, lines.getAdapter().getCount());
		// Row index 1 is the second of the two lines found. Its walk at the end is 0 metres, and
		// it shows both the real price and the list price.
		View row = lines.getAdapter().getView(1, null, lines);
		assertEquals("回龙观-国贸", text(row, R.id.tv_on_off_station));
		assertEquals("回龙观东大街", text(row, R.id.tv_first_station));
		assertEquals("国贸", text(row, R.id.tv_second_station));
		assertEquals("07:30", text(row, R.id.tv_on_time));
		assertEquals("08:30", text(row, R.id.tv_off_time));
		assertEquals("步行0米", text(row, R.id.tv_second_walk));
		assertEquals("￥10.0", text(row, R.id.tv_ticket_realprice));
		assertEquals("￥15.0", text(row, R.id.tv_ticket_price));
	}

	@Test
	public void swapSearchesTheWayBack() throws Exception {
		SearchNoLineActivity result = search("回龙观", "国贸", true);
		assertEquals("国贸", ((TextView) result.findViewById(R.id.tv_start_address)).getText().toString());
		ListView lines = (ListView) result.findViewById(R.id.listView);
		// The way back from 国贸 to 回龙观 has one line, leaving at 18:30.
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("18:30", text(lines.getAdapter().getView(0, null, lines), R.id.tv_on_time));
	}

	@Test
	public void noLineOffersTheCustomLineTab() throws Exception {
		SearchNoLineActivity result = search("天通苑", "国贸", false);
		// With no line found, the no-line panel shows instead of the list.
		assertEquals(View.VISIBLE, result.findViewById(R.id.rl_no_line).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.listView).getVisibility());
		// Its button starts MainActivity with "order" in the "order" extra, and the result screen
		// finishes.
		result.findViewById(R.id.btn_goto_order).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("order", next.getStringExtra("order"));
		assertTrue(result.isFinishing());
	}

	@Test
	public void eachOrderNowOpensTheBuyScreenOnceWithItsLine() throws Exception {
		SearchNoLineActivity result = search("回龙观", "国贸", false);
		ListView lines = (ListView) result.findViewById(R.id.listView);
		// The first row's order button starts BuyTicketActivity. getNextStartedActivity takes that
		// intent off the queue, so it is not counted again below.
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_order_now).performClick();
		Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BuyTicketActivity.class.getName(), first.getComponent().getClassName());

		// The second row is clicked and time is run forward, so any extra start would have been
		// queued. The row must start exactly one activity, carrying shift 102, and the final null
		// shows that nothing else was started.
		lines.getAdapter().getView(1, null, lines).findViewById(R.id.tv_order_now).performClick();
		Host.run(300);
		Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Host.run(1000);
		Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("102", ((ShiftsInfo) second.getBundleExtra("bundle").getSerializable("shiftsInfo")).id);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
