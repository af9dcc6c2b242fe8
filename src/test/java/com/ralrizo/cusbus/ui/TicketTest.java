/*
 * Tests the ticket tab and its follow-up screens against the test server. userWithTickets signs in
 * a new user and orders one ticket per day ahead through the API, and pays for the order when
 * asked. ticketTab opens the tab on a new MainActivity, and list, rows and openRow read the
 * pull-to-refresh list and open a row's TicketDetailFragment in FragmentHolderActivity. The tests
 * check paging, the status tabs, the detail, refund, buying again, the bus on the map and
 * comments, checking server state through Host.tickets by status code.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.PayHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CreateOrderResult;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.ui.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My tickets: the lists by status, the detail, refund, buy again, the bus location and comments. */
public class TicketTest extends Host {
	/**
	 * Each call signs in phone "1370000000" followed by the next counter value, so every user made
	 * here starts with no tickets. The counter is static, so it keeps counting across the tests in
	 * this class.
	 */
	private static int sUser;


	/**
	 * A new user with tickets of a shift (its price in fen) on the given days ahead, ordered, and paid by Alipay or
	 * left unpaid.
	 */
	private static void userWithTickets(String shiftId, int price, int days, boolean paid) throws Exception {
		Host.signIn("1370000000" + (sUser++));
		// One JSON ticket is built per day, starting tomorrow. For example, days = 2 gives dates
		// today+1 and today+2, each with type "1", the shift id and the price in fen.
		StringBuilder tickets = new StringBuilder("[");
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		for (int i = 1; i <= days; i++) {
			tickets.append(i > 1 ? "," : "").append("{\"type\":\"1\",\"date\":\"")
					.append(fmt.format(new Date(System.currentTimeMillis() + i * 86400000L))).append("\",\"shiftId\":\"")
					.append(shiftId).append("\",\"price\":").append(price).append("}");
		}
		final CreateOrderResult[] order = new CreateOrderResult[1];
		final boolean[] done = new boolean[1];
		ApiResultCallBack cb = new ApiResultCallBack() {
			@Override
			public void onSuccess(ApiResult result, int cookie) {
				// Cookie 1 marks the order request and cookie 2 the payment. Only the order result
				// is kept, because the payment needs its bill id, subject and notify value.
				if (cookie == 1) {
					order[0] = (CreateOrderResult) result;
				}
				done[0] = true;
			}

			@Override
			public void onFailure(int code, String detail, int cookie) {
				throw new AssertionError(detail);
			}
		};
		// The total is the price times the number of days, for example 800 × 12 = 9600, and the
		// single payment entry carries that same amount.
		ApiHelper.instance().createOrder(null, cb, 1, 1, price, price * days, tickets.append("]").toString(),
				"[{\"paymentType\":2,\"money\":" + price * days + "}]");
		Host.waitFor(() -> done[0]);
		if (paid) {
			done[0] = false;
			// The status is set for this one payment and put back in finally, so later tests see
			// "6001" even if the wait fails.
			PayTask.resultStatus = "9000";
			try {
				// totalFee is in fen, so dividing by 100.0 gives yuan, for example 800 becomes
				// "8.0".
				new PayHelper().pay(null, cb, 2, "有行巴士车票", order[0].subject, String.valueOf(order[0].totalFee / 100.0),
						order[0].billId, order[0].notify);
				Host.waitFor(() -> done[0]);
			} finally {
				PayTask.resultStatus = "6001";
			}
		}
	}

	private static MainActivity ticketTab() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		main.findViewById(R.id.ticket).performClick();
		Host.run(200);
		return main;
	}

	private static ListView list(Activity a) {
		// PullToRefreshListView wraps a plain ListView, and positions, headers and child rows are
		// all read from that inner list.
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Rows of tickets shown, without the list's label rows. */
	private static int rows(Activity a) {
		ListView l = list(a);
		// Headers and footers are subtracted, so only ticket rows count. A header comes first,
		// which is why the tests read the first ticket at getChildAt(1).
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static TicketDetailFragment openRow(MainActivity main, int row) throws Exception {
		ListView l = list(main);
		// The click position adds the header count, so row 0 means the first ticket rather than
		// the header.
		l.performItemClick(null, row + l.getHeaderViewsCount(), 0);
		Activity holder = Host.followTo(FragmentHolderActivity.class);
		Host.run(300);
		return (TicketDetailFragment) ((FragmentHolderActivity) holder).getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void ticketTabAsksLoggedOutUserToLogIn() throws Exception {
		// With no user signed in, the tab starts LoginActivity.
		ticketTab();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listPagesUpToNoMoreData() throws Exception {
		// Twelve unpaid tickets on one shift are more than the first page of 10 rows holds.
		userWithTickets("201", 800, 12, false);
		MainActivity main = ticketTab();
		Host.waitFor(() -> rows(main) == 10);
		// A pull-up that fails keeps the rows, and the next one brings the page it missed.
		ApiHelper.logic_server_url = Host.server.url() + "/gone";
		Host.scrollToEnd(list(main), true);
		// A pull of -200 at the end of the list loads the next page. The pull of +200 at the top
		// further down refreshes back to the first 10 rows.
		Host.pull(main.findViewById(R.id.listview), -200);
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		ApiHelper.logic_server_url = Host.server.url();
		assertEquals(10, rows(main));
		Host.scrollToEnd(list(main), true);
		Host.pull(main.findViewById(R.id.listview), -200);
		Host.waitFor(() -> rows(main) == 12);
		Host.scrollToEnd(list(main), true);
		Host.pull(main.findViewById(R.id.listview), -200);
		// The third pull finds nothing after the 12 tickets, and the list shows its no-more-data
		// text.
		Host.waitFor(() -> Host.texts(main.findViewById(R.id.listview)).contains("没有更多数据了"));
		assertEquals("待支付", text(list(main).getChildAt(1), R.id.status));
		Host.scrollToEnd(list(main), false);
		Host.pull(main.findViewById(R.id.listview), 200);
		Host.waitFor(() -> rows(main) == 10);
	}

	@Test
	public void tabsShowTicketsByStatusAndEmptyNotice() throws Exception {
		Host.signIn("13800138000");
		MainActivity main = ticketTab();
		Host.waitFor(() -> rows(main) == 1);
		// The first tab lists this user's one ticket on the test server.
		assertEquals("回龙观东大街-国贸", text(list(main).getChildAt(1), R.id.desc));
		main.findViewById(R.id.expireTicket).performClick();
		Host.waitFor(() -> rows(main) == 1 && "已过期".equals(text(list(main).getChildAt(1), R.id.status)));
		main.findViewById(R.id.refundTicket).performClick();
		Host.waitFor(() -> rows(main) == 1 && "已退票".equals(text(list(main).getChildAt(1), R.id.status)));
		// Logged out and back on the tab, no tickets of the user before are left.
		com.ralrizo.cusbus.CusbusApp.instance().getUserInfo().phone = null;
		Host.pauseAndResume(main);
		assertEquals(0, rows(main));

		// The new user has no tickets, so the waiting tab shows its empty view and notice.
		Host.signIn("13700000099");
		main.findViewById(R.id.waitCarTicket).performClick();
		Host.waitFor(() -> main.findViewById(R.id.empty).isShown());
		assertEquals("暂无待乘车的车票", text(main.getWindow().getDecorView(), R.id.tv_notice));
	}

	@Test
	public void ticketToRideShowsDetailAndIsRefunded() throws Exception {
		// One paid ticket at 800 fen shows as 8.0 in the detail and as 8.00 in the refund dialog.
		userWithTickets("201", 800, 1, true);
		MainActivity main = ticketTab();
		Host.waitFor(() -> rows(main) == 1);
		TicketDetailFragment detail = openRow(main, 0);
		View v = detail.getView();
		assertEquals("天通苑北-望京SOHO", text(v, R.id.title_bar));
		assertEquals("车牌：京A10003", text(v, R.id.license));
		assertEquals("8.0", text(v, R.id.price));
		assertEquals("07:45", text(v, R.id.ticket_time));
		Host.waitFor(() -> !"".equals(SettingManager.getPrefString("ETag", "")));

		v.findViewById(R.id.refundTicketbutton).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("退款金额：8.00元", text(confirm.getWindow().getDecorView(), R.id.refund_money));
		confirm.findViewById(R.id.positiveButton).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("退票申请已提交, 退票成功，退款将原路返回", ShadowToast.getTextOfLatestToast());
		// After the refund, the server lists the ticket under "50" with status "60", and none
		// remain under "20".
		assertEquals("60", Host.tickets("50").get(0).status);
		assertTrue(Host.tickets("20").isEmpty());
	}

	@Test
	public void ticketAboutToLeaveShowsTheBusOnTheMap() throws Exception {
		// 京A10001 runs this evening shift on 国贸 - 回龙观 and a morning one on the way back.
		userWithTickets("301", 1000, 1, false);
		// The unpaid ticket is taken from the server's "20" list and given today's date and a time
		// five minutes ago, so it counts as about to leave.
		TicketInfo ticket = Host.tickets("20").get(0);
		// A ticket of today whose bus left five minutes ago.
		ticket.date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		ticket.shiftTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() - 300000));
		Bundle arg = new Bundle();
		arg.putSerializable("ticket", ticket);
		arg.putString("type", "20");
		// The detail is opened directly, with the fragment class and its argument bundle passed as
		// FragmentHolderActivity extras.
		FragmentHolderActivity holder = Host.launch(FragmentHolderActivity.class, new Intent()
				.putExtra("fragment", TicketDetailFragment.class).putExtra("argument", arg));
		View left = holder.findViewById(R.id.leftbutton);
		assertEquals("查看车辆位置", ((TextView) left).getText().toString());
		left.performClick();
		LineMapActivity map = Host.followTo(LineMapActivity.class);
		assertTrue(map.getIntent().getBooleanExtra("updatelocation", false));
		// The map is asked to keep updating the bus location, for line id 1.
		assertEquals(1, map.getIntent().getIntExtra("id", 0));
		// Left five minutes ago from 国贸, the bus is a sixth of the way to 西直门 on this line.
		Host.waitFor(() -> map.mLocOverlay != null);
		double lat = ((Marker) map.mLocOverlay).getPosition().latitude;
		assertTrue(String.valueOf(lat), lat > 39.9153 && lat < 39.9167);
		// One window tells of the station, with its name and remark, however often the map moves.
		Host.run(2000);
		List<Dialog> open = new java.util.ArrayList<Dialog>();
		// Only dialogs still showing count, so windows already closed do not break the check that
		// exactly one is open.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				open.add(d);
			}
		}
		assertEquals(1, open.size());
		assertEquals("国贸\n国贸桥东", ((TextView) open.get(0).findViewById(R.id.tv_station_name)).getText().toString());
		Host.run(6000);
	}

	@Test
	public void expiredTicketIsGreyAndBoughtAgain() throws Exception {
		Host.signIn("13800138000");
		MainActivity main = ticketTab();
		main.findViewById(R.id.expireTicket).performClick();
		Host.waitFor(() -> rows(main) == 1 && "已过期".equals(text(list(main).getChildAt(1), R.id.status)));
		TicketDetailFragment detail = openRow(main, 0);
		View v = detail.getView();
		// On an expired ticket the refund button is invisible, the ticket view is gone and the
		// price is grey, and the left button offers to buy again.
		assertEquals(View.INVISIBLE, v.findViewById(R.id.refundTicketbutton).getVisibility());
		assertEquals(null, v.findViewById(R.id.ticket));
		assertEquals(android.graphics.Color.GRAY, ((TextView) v.findViewById(R.id.price)).getCurrentTextColor());
		assertEquals("再次购买", text(v, R.id.leftbutton));
		v.findViewById(R.id.leftbutton).performClick();
		Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BuyTicketActivity.class.getName(), buy.getComponent().getClassName());
		// Buying again starts BuyTicketActivity with the ticket's shift, 101, in the bundle.
		assertEquals("101", ((com.ralrizo.cusbus.entity.ShiftsInfo) buy.getBundleExtra("bundle").getSerializable("shiftsInfo")).id);
	}

	@Test
	public void commentIsSentAndClosesTheScreen() throws Exception {
		userWithTickets("201", 800, 1, false);
		MainActivity main = ticketTab();
		Host.waitFor(() -> rows(main) == 1);
		TicketDetailFragment detail = openRow(main, 0);
		// On this ticket the right button opens the comment screen.
		detail.getView().findViewById(R.id.rightbutton).performClick();
		CommentActivity comment = Host.followTo(CommentActivity.class);
		((RatingBar) comment.findViewById(R.id.app_ratingbar)).setRating(4);
		((TextView) comment.findViewById(R.id.comment)).setText("准点，干净");
		comment.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> comment.isFinishing());
		// After the comment, the server lists the ticket under "40" with status "100".
		assertEquals("100", Host.tickets("40").get(0).status);
		assertFalse(Host.tickets("40").isEmpty());
		// Bought again, and back from the buy screen, the button works again.
		main.findViewById(R.id.expireTicket).performClick();
		Host.waitFor(() -> rows(main) == 1);
		TicketDetailFragment commented = openRow(main, 0);
		View again = commented.getView().findViewById(R.id.leftbutton);
		again.performClick();
		Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Pausing and resuming the detail's activity stands for coming back from the buy screen.
		// After that the left button must be clickable again.
		Host.pauseAndResume(commented.getActivity());
		assertTrue(again.isClickable());
	}

	@Test
	public void lastTicketIconOnHomeOpensItsDetail() throws Exception {
		Host.signIn("13800138000");
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		Host.waitFor(() -> StartTest.lineCount(main) > 0);
		// The icon comes with the line list of a tag checked after the last ticket arrived.
		android.widget.GridView tags = (android.widget.GridView) main.findViewById(R.id.gv_tag);
		// Clicking the third tag reloads the line list after the user's last ticket is loaded, and
		// the ticket icon comes with that list.
		tags.getChildAt(2).performClick();
		Host.waitFor(() -> main.findViewById(R.id.iv_ticket_icon) != null && main.findViewById(R.id.iv_ticket_icon).isShown());
		main.findViewById(R.id.iv_ticket_icon).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The icon opens TicketDetailFragment with type "20" and the ticket boarding at 回龙观东大街.
		assertEquals(TicketDetailFragment.class, next.getSerializableExtra("fragment"));
		assertEquals("20", next.getBundleExtra("argument").getString("type"));
		assertEquals("回龙观东大街", ((TicketInfo) next.getBundleExtra("argument").getSerializable("ticket")).onStationName);
	}
}
