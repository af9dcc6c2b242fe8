/*
 * Abstract base for list screens that refresh by pulling in either direction. onViewCreated finds
 * the pull-to-refresh list with id listview and sets its look and labels. Each pull calls the
 * subclass's updateDataPulldown or updateDataPullup, but only while mRefreshing is false. Nothing
 * in this class clears mRefreshing again, so further pulls are ignored until a subclass sets it
 * back to false. setPullupLabel switches the pull-up labels between normal text and a no-more-data
 * message.
 */
package com.ralrizo.cusbus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.result.ApiResult;

public abstract class PullRefreshFragment<T extends ListView> extends ApiResultFragment implements
		PullToRefreshBase.OnRefreshListener2<T> {
	protected PullToRefreshAdapterViewBase<T> mListView;
	/**
	 * True from the start of a pull-triggered load until a subclass resets it; it blocks
	 * overlapping pull-down and pull-up loads.
	 */
	protected boolean mRefreshing = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The subclass layout must contain a view with id listview of this pull-to-refresh type,
		// or the cast throws.
		mListView = (PullToRefreshAdapterViewBase<T>) view.findViewById(R.id.listview);
		// A transparent selector removes the row highlight on press.
		mListView.getRefreshableView().setSelector(android.R.color.transparent);
		mListView.setOnRefreshListener(this);
		mListView.setShowDividers(LinearLayout.SHOW_DIVIDER_END);
		// Mode.BOTH turns on both pull-down and pull-up refresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		mListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		mListView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		// Pull-up labels start in the has-more-data state.
		setPullupLabel(false);
		mListView.setShowIndicator(false);
	}

	/**
	 * Empty default, so subclasses only override it when they need the result.
	 */
	@Override
	public void onSuccess(ApiResult ret, int cookie) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
		// A pull that arrives while a load is running is dropped without calling the subclass.
		if (!mRefreshing) {
			mRefreshing = true;
			updateDataPulldown();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
		if (!mRefreshing) {
			mRefreshing = true;
			updateDataPullup();
		}
	}

	public abstract void updateDataPulldown();

	public abstract void updateDataPullup();

	/**
	 * Only the PULL_UP_TO_REFRESH labels change; pull-down labels keep what onViewCreated set.
	 * Passing true sets all three pull-up labels to the no-more-data text, and false restores the
	 * normal pull-up texts.
	 */
	protected void setPullupLabel(boolean nodata) {
		if (nodata) {
			mListView.setRefreshingLabel(getString(R.string.nomoredata), PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			mListView.setPullLabel(getString(R.string.nomoredata), PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			mListView.setReleaseLabel(getString(R.string.nomoredata), PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		} else {
			mListView.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label),
					PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			mListView.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label),
					PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			mListView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label),
					PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		}
	}
}
