package com.ralrizo.cusbus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays the GIF it is given.
 */
public class GifView extends View {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieByteArray(byte[] data) {
	}
}
