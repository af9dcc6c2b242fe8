/*
 * Shows the first-run intro as swipeable pages in a ViewPager, with a row of dots beneath; the dot
 * of the current page is white and the others dark. The page views are inflated once in onCreate
 * and kept in mPages, so the adapter only adds and removes those same views. Tapping the start
 * button opens MainActivity with a slide transition and finishes this screen.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrizo.cusbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 引导页
 * First-run intro pages; the start button of the last page opens MainActivity, which clears
 * FirstRun.
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	/**
	 * Order of the pages; the number of dots follows this array, and the start button is looked up
	 * on its last entry.
	 */
	private static final int[] PAGES = { R.layout.what_new_one, R.layout.what_new_two, R.layout.what_new_three };

	private List<View> mPages = new ArrayList<View>();
	private LinearLayout mPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mPoint = (LinearLayout) findViewById(R.id.ll_point_group);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < PAGES.length; i++) {
			mPages.add(inflater.inflate(PAGES[i], null));
			ImageView dot = new ImageView(this);
			// Page 0 is shown first, so only its dot starts white.
			dot.setImageResource(i == 0 ? R.drawable.white_dot : R.drawable.dark_dot);
			dot.setPadding(8, 0, 8, 0);
			mPoint.addView(dot);
		}
		// start_main is looked up only in the last page's view, so only that page gets the click
		// listener.
		mPages.get(PAGES.length - 1).findViewById(R.id.start_main).setOnClickListener(this);

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key, because instantiateItem returns the very view it
				// added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Repaints every dot on each page change, so only the dot at position is white.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mPoint.getChildCount(); i++) {
					((ImageView) mPoint.getChildAt(i)).setImageResource(i == position ? R.drawable.white_dot
							: R.drawable.dark_dot);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.start_main) {
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			// Finishing keeps the guide out of the back stack, so Back from MainActivity doesn't
			// reopen it.
			finish();
		}
	}
}
