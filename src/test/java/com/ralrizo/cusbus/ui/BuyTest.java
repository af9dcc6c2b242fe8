/*
 * Robolectric tests of buying from the home screen's first line. They cover the two-week calendar,
 * the coupon screen, the price shown, the Alipay and WeChat paths, and the tickets stored on the
 * server. Each test signs in a new user first, so each starts with unused coupons. The PayTask
 * result status is reset after each test so one test's payment outcome does not leak into the
 * next. pickDays turns ticket dates from the app's calendar data into tap points on the
 * CalendarView and checks that the view selected exactly those days.
 */
package com.ralrizo.cusbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.Host;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.entity.CalendarTicketInfo;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.ui.view.CalendarView;
import com.ralrizo.cusbus.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Buying tickets: calendar, coupon, order and payment. */
public class BuyTest extends Host {

	/**
	 * Counts up across tests so each one signs in as a different phone number, from 13900000000
	 * onward.
	 */
	private static int sUser;

	/** Each test buys as a new user, with the new user's two coupons. */
	@Before
	public void signIn() throws Exception {
		Host.signIn("1390000000" + (sUser++));
	}

	@After
	public void unpaid() {
		// Sets the PayTask result to "6001" after every test, so the "9000" set by
		// paidAlipayOrderShowsItsDays does not carry over into the next test's payment.
		PayTask.resultStatus = "6001";
	}

	/** The buy screen of the first home line, opened by its price button. */
	private static BuyTicketActivity openBuy() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, new Intent());
		// The price button exists only once the home list has lines.
		Host.waitFor(() -> StartTest.lineCount(main) > 0);
		ListView lines = (ListView) main.findViewById(R.id.lv_line);
		lines.getChildAt(0).findViewById(R.id.btn_ticket_price).performClick();
		BuyTicketActivity buy = Host.followTo(BuyTicketActivity.class);
		// Gives the buy screen 200 ms to settle before the calendar is measured and tapped.
		Host.run(200);
		return buy;
	}

	/** Taps the first n days that can be bought on the two-week calendar; returns their dates. */
	private static List<String> pickDays(BuyTicketActivity buy, int n) throws Exception {
		CalendarView cal = (CalendarView) buy.findViewById(R.id.calendar);
		// The calendar has to be drawn so that its width and height are known before tap points
		// are computed from them.
		Host.draw(buy);
		Calendar today = Calendar.getInstance();
		// Numbers weekdays so that Monday is 1 and Sunday is 7. A Wednesday gives 3, which puts
		// today in row 0, column 3.
		int todayIndex = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : today.get(Calendar.DAY_OF_WEEK) - 1;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		List<String> picked = new ArrayList<String>();
		for (CalendarTicketInfo day : CusbusApp.instance().getCalendarTicket().calendarTickets) {
			Calendar c = Calendar.getInstance();
			c.setTime(fmt.parse(day.date));
			// Adds the whole days between today's midnight and the ticket date. Formatting and
			// re-parsing today drops its time of day, and rounding absorbs a 23 or 25 hour day.
			// For a Wednesday, a date two days ahead gets index 5.
			int index = todayIndex + (int) Math.round((c.getTimeInMillis() - fmt.parse(fmt.format(today.getTime())).getTime()) / 86400000.0);
			// Indexes 14 and up fall outside the two rows drawn. Only days that run ("1") and are
			// not full ("0") are tapped, and only until n days are picked.
			if (picked.size() < n && index < 14 && "1".equals(day.operateFlag) && "0".equals(day.isFull)) {
				float x = cal.getWidth() / 7f * (index % 7 + 0.5f);
				// Index 5 taps the centre of column 5 at width × 5.5 / 7. Its row 0 gives y at
				// 0.182 + 0.409 × 0.5 = 0.3865 of the height, below the top band of about 0.182
				// that holds the header.
				float y = cal.getHeight() * (0.182f + 0.409f * (index / 7 + 0.5f));
				long t = SystemClock.uptimeMillis();
				cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				picked.add(day.date);
			}
		}
		// The view must report the same days, in the same order they were tapped.
		assertEquals(picked, dates(cal.getSelectedTickets()));
		return picked;
	}

	private static List<String> dates(List<CalendarTicketInfo> days) {
		List<String> out = new ArrayList<String>();
		for (CalendarTicketInfo d : days) {
			out.add(d.date);
		}
		return out;
	}

	/** Picks the coupon of the given row on the coupon screen. */
	private static void pickCoupon(BuyTicketActivity buy, int row) throws Exception {
		buy.findViewById(R.id.coupon).performClick();
		PickCouponActivity pick = Host.followTo(PickCouponActivity.class);
		ListView coupons = (ListView) pick.findViewById(R.id.listview);
		Host.waitFor(() -> coupons.getChildCount() == 2);
		coupons.getChildAt(row).findViewById(R.id.select).performClick();
		pick.findViewById(R.id.submit).performClick();
		Host.deliverResult(pick, buy);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void couponAndAlipayOrderIsLeftUnpaid() throws Exception {
		BuyTicketActivity buy = openBuy();
		pickDays(buy, 2);
		// Two days at 10 each show as "20.0元" before any coupon.
		assertEquals("20.0元", text(buy, R.id.price));
		pickCoupon(buy, 0);
		// Coupon row 0 takes 5.00 off the order, not off each day: 20 − 5 = 15.00.
		assertEquals("- 5.00", text(buy, R.id.discount));
		assertEquals("15.00元", text(buy, R.id.price));
		buy.findViewById(R.id.submit).performClick();
		ChoosePayTypeActivity pay = Host.followTo(ChoosePayTypeActivity.class);
		assertEquals("订单金额：15.00元", text(pay, R.id.amount));
		pay.findViewById(R.id.check_alipay).performClick();
		// PayTask answers with the cancel status set in unpaid(), so a failure toast is shown.
		pay.findViewById(R.id.submit).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败:\n用户中途取消", ShadowToast.getTextOfLatestToast());
		List<TicketInfo> tickets = Host.tickets("20");
		assertEquals(2, tickets.size());
		for (TicketInfo t : tickets) {
			// Both tickets stay at status "10" with nothing paid.
			assertEquals("10", t.status);
			assertEquals("0", t.paidMoney);
		}
	}

	@Test
	public void paidAlipayOrderShowsItsDays() throws Exception {
		PayTask.resultStatus = "9000";
		BuyTicketActivity buy = openBuy();
		List<String> days = pickDays(buy, 3);
		pickCoupon(buy, 0);
		buy.findViewById(R.id.submit).performClick();
		ChoosePayTypeActivity pay = Host.followTo(ChoosePayTypeActivity.class);
		pay.findViewById(R.id.check_alipay).performClick();
		pay.findViewById(R.id.submit).performClick();
		PayScuessActivity done = Host.followTo(PayScuessActivity.class);
		// The success text lists the picked days in reverse order, last picked first.
		assertEquals("您已成功购买了" + days.get(2) + " " + days.get(1) + " " + days.get(0) + " 的车票",
				text(done, R.id.tv_ticket_detail));
		// The payment service told the server: the tickets are paid, 25.00元 shared out in whole fen.
		int paid = 0;
		for (TicketInfo t : Host.tickets("20")) {
			assertEquals("20", t.status);
			// Three days at 10, minus the 5 coupon, is 25.00元, or 2500 fen. Split in whole fen,
			// that is 833 + 833 + 834, so each share is 833 or 834 and the shares must sum to
			// 2500.
			assertTrue(t.paidMoney, t.paidMoney.matches("83[34]"));
			paid += Integer.parseInt(t.paidMoney);
		}
		assertEquals(2500, paid);
	}

	@Test
	public void wechatPayAnswersThroughItsEntryScreen() throws Exception {
		BuyTicketActivity buy = openBuy();
		pickDays(buy, 1);
		buy.findViewById(R.id.submit).performClick();
		ChoosePayTypeActivity pay = Host.followTo(ChoosePayTypeActivity.class);
		// Alipay is not checked here, so submit takes the WeChat path.
		pay.findViewById(R.id.submit).performClick();
		WXPayEntryActivity entry = Host.followTo(WXPayEntryActivity.class);
		// The WeChat entry screen finishes as soon as it has passed on the answer, which here
		// reports a cancel. The ticket stays at status "10".
		assertTrue(entry.isFinishing());
		Host.waitFor(() -> "支付失败:\n用户取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", Host.tickets("20").get(0).status);
	}

	@Test
	public void freeRideCouponSkipsThePaymentChoice() throws Exception {
		BuyTicketActivity buy = openBuy();
		// The coupon is picked before any day, to show that the free ride still covers the days
		// picked later.
		pickCoupon(buy, 1);
		assertEquals("免费乘车1次", text(buy, R.id.discount));
		// Days picked after the coupon still cost nothing.
		List<String> days = pickDays(buy, 2);
		assertEquals("0.00元", text(buy, R.id.price));
		buy.findViewById(R.id.submit).performClick();
		PayScuessActivity done = Host.followTo(PayScuessActivity.class);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		List<TicketInfo> tickets = Host.tickets("20");
		// The two tickets carry the picked dates in the same order and are already at status "20",
		// with no payment screen between.
		assertEquals(days, Arrays.asList(tickets.get(0).date, tickets.get(1).date));
		assertEquals("20", tickets.get(0).status);
		assertEquals("20", tickets.get(1).status);
		assertTrue(done.findViewById(R.id.tv_check_ticket).isShown());
	}

	@Test
	public void couponIsTakenOffOnce() throws Exception {
		BuyTicketActivity buy = openBuy();
		pickDays(buy, 1);
		pickCoupon(buy, 0);
		// One day at 10 minus the 5 coupon is 5.00. The payment screen must show the same 5.00, so
		// the coupon is not taken off a second time when the order is built.
		assertEquals("5.00元", text(buy, R.id.price));
		buy.findViewById(R.id.submit).performClick();
		ChoosePayTypeActivity pay = Host.followTo(ChoosePayTypeActivity.class);
		assertEquals("订单金额：5.00元", text(pay, R.id.amount));
		assertTrue(pay.getIntent().getBundleExtra("args").getSerializable("order").toString() != null);
	}

	@Test
	public void aTapOnTheCalendarHeaderKeepsTheDays() throws Exception {
		BuyTicketActivity buy = openBuy();
		pickDays(buy, 1);
		CalendarView cal = (CalendarView) buy.findViewById(R.id.calendar);
		long t = SystemClock.uptimeMillis();
		// y = 2 px is in the calendar's top band, above the day rows, so the tap must neither add
		// nor drop a day.
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cal.getWidth() / 2f, 2, 0));
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cal.getWidth() / 2f, 2, 0));
		assertEquals(1, cal.getSelectedTickets().size());
		assertEquals("10.0元", text(buy, R.id.price));
	}
}
