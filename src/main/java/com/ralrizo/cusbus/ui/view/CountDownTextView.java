package com.ralrizo.cusbus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A "send code" text that counts down after a tap.
 */
public class CountDownTextView extends TextView {

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reset() {
	}
}
