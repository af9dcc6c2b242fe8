/*
 * Drives a first launch end to end. The splash screen leads to the guide, the start button on the
 * guide's third page opens the home screen, and the test waits for the line list to hold more than
 * one row. It then checks the texts shown and that the first-run flag was cleared.
 */
package com.ralrizo.cusbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralrizo.cusbus.ui.GuideActivity;
import com.ralrizo.cusbus.ui.MainActivity;
import com.ralrizo.cusbus.ui.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as its launcher does, against the stand-in server, and shows the home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends Host {


	@Test
	public void launcherReachesHome() throws Exception {
		Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		GuideActivity guide = Host.followTo(GuideActivity.class);
		guide.findViewById(R.id.viewpager);
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Half a second of looper time lets the page change finish before the start button is
		// clicked.
		Host.run(500);
		guide.findViewById(R.id.start_main).performClick();
		final MainActivity main = Host.followTo(MainActivity.class);
		Host.waitFor(() -> {
			ListView lines = (ListView) main.findViewById(R.id.lv_line);
			return lines != null && lines.getAdapter() != null && lines.getAdapter().getCount() > 1;
		});
		Host.run(1000);
		List<String> texts = Host.texts(main.getWindow().getDecorView());
		System.out.println("Home screen: " + texts);
		// Writes target/launch-home.png, so the drawn home screen can be inspected after the run.
		Host.screenshot(main, "launch-home");
		assertTrue(texts.contains("回龙观 - 国贸"));
		// FirstRun is read with a default of "1", so "0" shows that the launch stored the flag.
		assertEquals("0", SettingManager.getPrefString("FirstRun", "1"));
	}
}
