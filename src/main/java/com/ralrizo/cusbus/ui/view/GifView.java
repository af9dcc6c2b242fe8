package com.ralrizo.cusbus.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralrizo.cusbus.R;

import java.io.InputStream;

/**
 * Plays a GIF in a loop: the bytes given to setMovieByteArray, else the "gif" resource of the
 * layout. With "paused" set it holds the first frame; where the platform can't decode a Movie, the
 * first frame is shown still.
 */
public class GifView extends View {
	private Movie mMovie;
	private Bitmap mFrame;
	private long mStart;
	private boolean mPaused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
		int gif = a.getResourceId(R.styleable.GifView_gif, 0);
		mPaused = a.getBoolean(R.styleable.GifView_paused, false);
		a.recycle();
		if (gif != 0) {
			InputStream in = getResources().openRawResource(gif);
			mMovie = Movie.decodeStream(in);
		}
	}

	public void setMovieByteArray(byte[] data) {
		mMovie = Movie.decodeByteArray(data, 0, data.length);
		mFrame = mMovie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
		mStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFrame != null) {
			canvas.drawBitmap(mFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mStart == 0) {
			mStart = now;
		}
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime(mPaused ? 0 : (int) ((now - mStart) % duration));
		canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
		mMovie.draw(canvas, 0, 0);
		if (!mPaused) {
			postInvalidateDelayed(40);
		}
	}
}
