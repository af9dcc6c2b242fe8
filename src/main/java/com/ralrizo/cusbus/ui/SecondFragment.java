/*
 * Base fragment that, once its view is created, wraps the view with id title_bar in a FrameLayout
 * and overlays a back arrow that calls the host activity's onBackPressed. If showCloseButton(true)
 * was called earlier, it also adds a close text that finishes the host activity. The title bar is
 * looked up first in the fragment's own view, then in the whole window.
 */
package com.ralrizo.cusbus.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.util.CommonUtils;

public class SecondFragment extends Fragment implements View.OnClickListener {
	/**
	 * Read only in onViewCreated, so it must be set before the view is created.
	 */
	private boolean mShowClose = false;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.returnback) {
			getActivity().onBackPressed();
		} else if (v.getId() == R.id.close) {
			getActivity().finish();
		}
	}

	public void showCloseButton(boolean show) {
		mShowClose = show;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		View tvTitle = view.findViewById(R.id.title_bar);
		if (tvTitle == null) {
			// When the fragment has no title bar, the window's title is used, and view switches to
			// the root so the later returnback lookup searches there.
			tvTitle = view.getRootView().findViewById(R.id.title_bar);
			view = view.getRootView();
			if (tvTitle == null) {
				return;
			}
		}
		final ViewGroup vtitle = new FrameLayout(getActivity());
		{
			ViewGroup parent = (ViewGroup) tvTitle.getParent();
			parent.removeView(tvTitle);
			vtitle.addView(tvTitle);
			// The frame takes the title's place at index 0, using the title's current layout
			// params.
			parent.addView(vtitle, 0, tvTitle.getLayoutParams());
		}
		ImageView tvReturn = new ImageView(getActivity());
		tvReturn.setImageResource(R.drawable.arr_back);
		tvReturn.setId(R.id.returnback);
		tvReturn.setPadding(CommonUtils.dipToPx(getActivity(), 15), 0, 0, 0);
		{
			vtitle.addView(tvReturn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (mShowClose) {
			TextView tvClose = new TextView(getActivity());
			tvClose.setText(R.string.close);
			tvClose.setId(R.id.close);
			tvClose.setTextColor(getResources().getColor(android.R.color.white));
			tvClose.setGravity(Gravity.CENTER_VERTICAL);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// The 55 left margin places the close text to the right of the back arrow.
			lp.leftMargin = CommonUtils.dipToPx(getActivity(), 55);
			vtitle.addView(tvClose, lp);
			tvClose.setOnClickListener(this);
		}
		// The arrow is found through the same view the title came from.
		view.findViewById(R.id.returnback).setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	public <VT extends View> VT getViewById(View view, int id) {
		return (VT) view.findViewById(id);
	}

}
