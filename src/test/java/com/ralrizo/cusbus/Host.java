package com.ralrizo.cusbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.LoginResult;
import com.ralrizo.cusbus.api.result.TicketResult;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.ui.MyLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The host's part in a run: the stand-in server (one a test class), the looper, and the activities
 * a run starts. Test classes extend it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	public static StubServer server;
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

	/** Starts the stand-in server and points the app at it. */
	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		ApiHelper.logic_server_url = server.url();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Ends the activities of a test and the location client the app kept. */
	@After
	public void reset() throws Exception {
		// Replies still on their way land while their screens live, not in the next test.
		Thread.sleep(150);
		shadowOf(Looper.getMainLooper()).idle();
		for (ActivityController<? extends Activity> c : started) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		started.clear();
		MyLocationManager.getInstance().destroy();
	}

	/** Signs in by SMS code as the login screen does, the code read off the server's console. */
	public static void signIn(String phone) throws Exception {
		final ApiResult[] replies = new ApiResult[3];
		ApiResultCallBack cb = new ApiResultCallBack() {
			@Override
			public void onSuccess(ApiResult result, int cookie) {
				replies[cookie] = result;
			}

			@Override
			public void onFailure(int code, String detail, int cookie) {
				throw new AssertionError(detail);
			}
		};
		ApiHelper.instance().sendVeriSms(null, cb, 1, phone, true);
		waitFor(() -> replies[1] != null);
		ApiHelper.instance().loginWithSms(null, cb, 2, server.backend().lastSmsCode());
		waitFor(() -> replies[2] != null);
		CusbusApp.instance().updateUserInfo(((LoginResult) replies[2]).userinfo);
	}

	/** The user's tickets of a tab ("20", "40" or "50"), as the server has them. */
	public static List<TicketInfo> tickets(String tab) throws Exception {
		final TicketResult[] got = new TicketResult[1];
		ApiHelper.instance().getTicketsByState(null, new ApiResultCallBack() {
			@Override
			public void onSuccess(ApiResult result, int cookie) {
				got[0] = (TicketResult) result;
			}

			@Override
			public void onFailure(int code, String detail, int cookie) {
				throw new AssertionError(detail);
			}
		}, 1, 50, 0, tab);
		waitFor(() -> got[0] != null);
		return got[0].tickets;
	}

	/** Runs the main looper, in steps of simulated and real time, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(15);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Runs the main looper for a stretch of simulated time. */
	public static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	/** Leaves a screen for another and comes back to it. */
	public static void pauseAndResume(Activity a) {
		controller(a).pause().resume();
	}

	/** Turns the screen: the activity is built again from its saved state. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T a) {
		return (T) controller(a).recreate().get();
	}

	private static ActivityController<? extends Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : started) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new AssertionError("not started by this run: " + a);
	}

	/** The next activity the app started, brought up as the system would (singleTask: the live one gets it). */
	@SuppressWarnings("unchecked")
	public static Activity follow() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Screens of other apps (gallery, dialer) are not the app's to bring up.
		while (next != null && next.getComponent() == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		for (ActivityController<? extends Activity> c : started) {
			if (c.get().getClass() == cls && !c.get().isFinishing()
					&& cls.getSimpleName().equals("MainActivity")) {
				c.newIntent(next);
				return c.get();
			}
		}
		return launch(cls, next);
	}

	/** Hands the result a finished screen set back to the screen that started it for a result. */
	public static void deliverResult(Activity finished, Activity caller) {
		assert finished.isFinishing();
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Follows started activities until one of the class shows. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T followTo(final Class<T> cls) throws Exception {
		final Activity[] found = new Activity[1];
		waitFor(() -> {
			Activity a;
			while ((a = follow()) != null) {
				if (cls.isInstance(a)) {
					found[0] = a;
				}
			}
			return found[0] != null;
		});
		return (T) found[0];
	}

	/** Scrolls a list as a finger does, until its last row (or its first) shows. */
	public static void scrollToEnd(ListView l, boolean last) throws Exception {
		for (int i = 0; i < 20 && (last ? l.getLastVisiblePosition() < l.getCount() - 1 : l.canScrollVertically(-1)); i++) {
			l.scrollListBy((last ? 1 : -1) * l.getHeight() / 2);
			run(100);
		}
	}

	/** A finger pulling a pull-to-refresh list down (dy > 0) or up. */
	public static void pull(View list, int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	/** The texts a person sees on a screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Draws the window, as the display does; views that work out their cells while drawing need it. */
	public static Bitmap draw(Activity a) {
		View root = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		return bmp;
	}

	/** Draws the window into target/<name>.png. */
	public static void screenshot(Activity a, String name) throws Exception {
		Bitmap bmp = draw(a);
		FileOutputStream out = new FileOutputStream(new File("target", name + ".png"));
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
