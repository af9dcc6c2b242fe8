/* Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which no registry serves. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A LinearLayout holding the refreshable view; a pull at its top or bottom calls the listener. */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DISTANCE = 60;

	protected final T mRefreshableView;
	protected final TextView mHeader;
	protected final TextView mFooter;
	private final CharSequence[] mTopLabels = new CharSequence[3];
	private final CharSequence[] mBottomLabels = new CharSequence[3];
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mListener;
	private float mDownY;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new TextView(context);
		mFooter = new TextView(context);
		mHeader.setPadding(0, 20, 0, 20);
		mFooter.setPadding(0, 20, 0, 20);
		mHeader.setGravity(android.view.Gravity.CENTER);
		mFooter.setGravity(android.view.Gravity.CENTER);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first or its last row in full. */
	protected abstract boolean isReadyForPull(boolean fromTop);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * Ignored in this stub, which draws no indicator; the library shows or hides its pull
	 * indicator with this call.
	 */
	public void setShowIndicator(boolean show) {
	}

	public void setPullLabel(CharSequence label) {
		setLabel(0, label, Mode.BOTH);
	}

	public void setPullLabel(CharSequence label, Mode mode) {
		setLabel(0, label, mode);
	}

	public void setRefreshingLabel(CharSequence label) {
		setLabel(1, label, Mode.BOTH);
	}

	public void setRefreshingLabel(CharSequence label, Mode mode) {
		setLabel(1, label, mode);
	}

	/**
	 * The release label is stored but never shown in this stub; the library shows it once a pull
	 * has passed the refresh distance.
	 */
	public void setReleaseLabel(CharSequence label) {
		setLabel(2, label, Mode.BOTH);
	}

	public void setReleaseLabel(CharSequence label, Mode mode) {
		setLabel(2, label, mode);
	}

	private void setLabel(int which, CharSequence label, Mode mode) {
		if (mode != Mode.PULL_UP_TO_REFRESH) {
			mTopLabels[which] = label;
		}
		if (mode != Mode.PULL_DOWN_TO_REFRESH) {
			mBottomLabels[which] = label;
		}
		if (!mRefreshing) {
			mHeader.setText(mTopLabels[0]);
			mFooter.setText(mBottomLabels[0]);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText(mTopLabels[0]);
		mFooter.setText(mBottomLabels[0]);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			if (dy > PULL_DISTANCE && mMode != Mode.PULL_UP_TO_REFRESH && isReadyForPull(true)) {
				mRefreshing = true;
				mHeader.setText(mTopLabels[1]);
				mListener.onPullDownToRefresh(this);
			} else if (dy < -PULL_DISTANCE && mMode != Mode.PULL_DOWN_TO_REFRESH && isReadyForPull(false)) {
				mRefreshing = true;
				mFooter.setText(mBottomLabels[1]);
				mListener.onPullUpToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
