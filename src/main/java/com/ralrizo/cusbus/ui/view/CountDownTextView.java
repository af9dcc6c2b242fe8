package com.ralrizo.cusbus.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrizo.cusbus.R;

/**
 * A "send code" text: a tap starts a countdown of timeTotal seconds, in steps of timeInterval
 * seconds, during which it shows the seconds left and can't be tapped; at the end, or on reset(),
 * it shows its hint again. The countdown starts before the click listener runs, so a listener
 * that refuses the tap can call reset().
 */
public class CountDownTextView extends TextView {
	private final int mTotal;
	private final int mInterval;
	private final CharSequence mHint;
	private int mLeft;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mLeft -= mInterval;
			if (mLeft <= 0) {
				reset();
			} else {
				showLeft();
			}
		}
	};

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView);
		mTotal = a.getInt(R.styleable.CountDownTextView_timeTotal, 60);
		mInterval = a.getInt(R.styleable.CountDownTextView_timeInterval, 1);
		CharSequence hint = a.getText(R.styleable.CountDownTextView_hint);
		a.recycle();
		mHint = hint != null ? hint : getText();
		setText(mHint);
	}

	@Override
	public boolean performClick() {
		if (mLeft > 0) {
			return false;
		}
		mLeft = mTotal;
		setEnabled(false);
		showLeft();
		return super.performClick();
	}

	private void showLeft() {
		setText(String.format(getContext().getString(R.string.smscode_hint_format), mLeft));
		removeCallbacks(mTick);
		postDelayed(mTick, mInterval * 1000L);
	}

	public void reset() {
		removeCallbacks(mTick);
		mLeft = 0;
		setText(mHint);
		setEnabled(true);
	}
}
