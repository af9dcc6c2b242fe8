package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.util.CommonUtils;

/**
 * Base activity that, on each resume, puts the view with id title_bar inside a new FrameLayout and
 * overlays a back arrow with id returnback on it. The arrow calls onBackPressed. getViewById is a
 * cast-free findViewById.
 */
public class SecondActivity extends Activity implements View.OnClickListener {
	@Override
	public void onResume() {
		super.onResume();
		TextView tvTitle = (TextView) findViewById(R.id.title_bar);
		// Screens without a title bar get no back arrow.
		if (tvTitle == null) {
			return;
		}
		final FrameLayout vtitle = new FrameLayout(this);
		{
			// The title is taken out of its parent and wrapped, and the frame takes its place at
			// index 0, the parent's first child.
			ViewGroup parent = (ViewGroup) tvTitle.getParent();
			parent.removeView(tvTitle);
			vtitle.addView(tvTitle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// A RelativeLayout parent gets new full-width, wrap-height params for the frame; other
			// parents reuse the title's current params.
			if (parent instanceof RelativeLayout) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				parent.addView(vtitle, 0, lp);
			} else {
				parent.addView(vtitle, 0, tvTitle.getLayoutParams());
			}
		}
		ImageView tvReturn = new ImageView(this);
		tvReturn.setImageResource(R.drawable.arr_back);
		tvReturn.setId(R.id.returnback);
		// Left padding is 15 as passed to dipToPx, which keeps the arrow off the screen edge.
		tvReturn.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
		vtitle.addView(tvReturn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The arrow is found again by the id just given to it.
		findViewById(R.id.returnback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.returnback) {
			onBackPressed();
		}
	}

	/**
	 * The cast is unchecked: a wrong target type fails with ClassCastException where the result is
	 * assigned.
	 */
	@SuppressWarnings("unchecked")
	public <VT extends View> VT getViewById(int id) {
		return (VT) findViewById(id);
	}

}
