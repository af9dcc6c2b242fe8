/* Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which no registry serves. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list has the pull-down label as its first row and the pull-up label as its last. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		list.addHeaderView(mHeader, null, false);
		list.addFooterView(mFooter, null, false);
		return list;
	}
}
