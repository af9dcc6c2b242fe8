/* Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which no registry serves. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setEmptyView(View emptyView) {
		mRefreshableView.setEmptyView(emptyView);
	}

	/** Rows here have no swipe menus, so none is ever open. */
	public boolean hasOpenedItem() {
		return false;
	}

	public void closeOpenedItems() {
	}

	@Override
	protected boolean isReadyForPull(boolean fromTop) {
		int count = mRefreshableView.getCount();
		if (count == 0 || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		if (fromTop) {
			return mRefreshableView.getFirstVisiblePosition() == 0
					&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
		}
		// Seeing the last row is enough to allow a pull here, while the library also requires that
		// row's bottom edge to lie within the list.
		return mRefreshableView.getLastVisiblePosition() == count - 1;
	}
}
