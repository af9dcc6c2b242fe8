/*
 * Lists the signed-in user's tickets for one tab, taken from the "type" argument, by paging
 * through ApiHelper.getTicketsByState with cookie 1. Pages build up in mTickets, and the adapter
 * gets a fresh copy after each change. Resume, pull-down and a reshow flagged by the app reset to
 * page 0, while pull-up asks for the next page until an empty reply sets mNomoredata. mRefreshing
 * keeps onResume and onHiddenChanged from starting a second reload while one is pending. Tapping a
 * row opens TicketDetailFragment, except on the refund tab.
 */
package com.ralrizo.cusbus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.TicketRefundResult;
import com.ralrizo.cusbus.api.result.TicketResult;
import com.ralrizo.cusbus.entity.TicketInfo;

import java.util.ArrayList;

public class TicketFragment extends PullRefreshFragment<ListView> implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "TicketFragment";
	private View view;

	/**
	 * Zero-based page; the request offset is mPageSize * mCurPage, so with a page size of 10, page
	 * 2 asks from offset 20.
	 */
	private int mCurPage = 0;
	private int mPageSize = AppConsts.PAGESIZE;
	/**
	 * Set by an empty reply; after that, pull-up only ends the spinner without a request.
	 */
	private boolean mNomoredata = false;
	/**
	 * The fragment's own list; the adapter holds a clone, so changes here show only after
	 * refreshView.
	 */
	private ArrayList<TicketInfo> mTickets = new ArrayList<TicketInfo>();
	private MyAdapter mAdapter;
	/**
	 * Row whose refund reply is applied in onSuccess; -1, or any index outside mTickets, makes
	 * that reply return before any status change.
	 */
	private int mRefundIndex = -1;
	private String tabType = AppConsts.TICKET_WAIT;
	private TextView mNotice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_ticket, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		mNotice = (TextView) view.findViewById(R.id.tv_notice);
		mListView.getRefreshableView().setSelector(android.R.color.transparent);
		if (getArguments() != null) {
			tabType = getArguments().getString("type");
			// With arguments present, mRefreshing is cleared so the first onResume loads the list.
			mRefreshing = false;
		}
		if (AppConsts.TICKET_WAIT.equals(tabType)) {
			mNotice.setText(R.string.wait_on);
		} else if (AppConsts.TICKET_EXPIRE.equals(tabType)) {
			mNotice.setText(R.string.off_time);
		} else if (AppConsts.TICKET_REFUND.equals(tabType)) {
			mNotice.setText(R.string.back_money);
		}
		
		mAdapter = new MyAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		((PullToRefreshListView) mListView).setOnItemClickListener(new BusTickeItemClickListener());

		// With no phone on the user info, the empty view and notice show at once.
		if (CusbusApp.instance().getUserInfo().phone == null) {
			view.findViewById(R.id.empty).setVisibility(View.VISIBLE);
			mNotice.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// A hidden tab skips the reload here; onHiddenChanged reloads it when it is shown.
		if (!isVisible())
			return;
		// mTickets is created with the field, so this branch depends only on the missing phone; it
		// empties the list without calling the server.
		if (CusbusApp.instance().getUserInfo().phone == null && mTickets != null) {
			mTickets.clear();
			mAdapter.refreshView(mTickets);
			return;
		}

		if (!mRefreshing) {
			mTickets.clear();
			mCurPage = 0;
			mRefreshing = true;
			ApiHelper.instance().getTicketsByState(null, this, 1, mPageSize, mPageSize * mCurPage, tabType);
		}
		// Clears the label that an empty reply set, since the list starts again from page 0.
		setPullupLabel(false);
		mListView.closeOpenedItems();
	}

	@Override
	public void updateDataPulldown() {
		mTickets.clear();
		mCurPage = 0;
		mRefreshing = true;
		ApiHelper.instance().getTicketsByState(null, this, 1, mPageSize, mPageSize * mCurPage, tabType);
	}

	@Override
	public void updateDataPullup() {
		// mRefreshing is not set here, so a pull-up request does not block a reload from onResume.
		if (mNomoredata == false) {
			mCurPage++;
			ApiHelper.instance().getTicketsByState(getActivity(), this, 1, mPageSize, mCurPage * mPageSize, tabType);
		} else {

			mListView.onRefreshComplete();
			mRefreshing = false;
		}
	}

	private class BusTickeItemClickListener implements AdapterView.OnItemClickListener {

		public BusTickeItemClickListener() {

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap while a row is swiped open only closes it.
			if (mListView.hasOpenedItem()) {
				mListView.closeOpenedItems();
				return;
			} else {
				if (!tabType.equalsIgnoreCase(AppConsts.TICKET_REFUND)) {
					Intent intent = new Intent(getActivity(), FragmentHolderActivity.class);
					Bundle arg = new Bundle();
					// The adapter index is taken as position - 1, so a tap at position 1 reads
					// item 0.
					arg.putSerializable("ticket", (TicketInfo) mAdapter.getItem(position - 1));
					arg.putString("type", tabType);
					intent.putExtra("argument", arg);
					intent.putExtra("fragment", TicketDetailFragment.class);
					getActivity().startActivity(intent);
				}
			}
		}
	}

	public final class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView status;
		public View front;
		public ImageView arrowImg;
	}

	/**
	 * Holds its own copy of the tickets in mData; getItemId is 0 for every row.
	 */
	public class MyAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;

		public ArrayList<TicketInfo> mData = new ArrayList<TicketInfo>();

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_ticket, null);
				holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_icon);
				holder.title = (TextView) convertView.findViewById(R.id.desc);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String takingTime = "";
			// Only ticket types 0 and 1 take a time; any other type shows an empty time.
			switch (mData.get(position).type) {
			case 0:
				getString(R.string.baiduche);
				takingTime = mData.get(position).takingTime;
				break;
			case 1:
				getString(R.string.banche);
				takingTime = mData.get(position).takingTime;
				break;
			default:
				break;
			}
			// Cuts a time to 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm".
			if (takingTime.length() > 16) {
				takingTime = takingTime.substring(0, 16);
			}

			holder.title.setText(String.format("%s-%s", mData.get(position).onStationName,
					mData.get(position).offStationName));
			holder.time.setText(takingTime);
			holder.status.setText(mData.get(position).getTicketStatusText(getActivity().getResources()));
			holder.status.setTextColor(mData.get(position).getTicketStatusColor(getActivity().getResources()));
			// Refund-tab rows do not open a detail screen, so their arrow is hidden.
			if (tabType.equalsIgnoreCase(AppConsts.TICKET_REFUND)) {
				holder.arrowImg.setVisibility(View.INVISIBLE);
			} else {
				holder.arrowImg.setVisibility(View.VISIBLE);
				holder.arrowImg.setBackgroundResource(R.drawable.arrow);
			}

			// Only the last row shows the divider; both cases are set because rows are reused by
			// convertView.
			if (position == getCount() - 1) {
				convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {

		}

		@SuppressWarnings("unchecked")
		public void refreshView(ArrayList<TicketInfo> data) {
			Log.d(TAG, "refreshView");
			if (null == data) {
				return;
			}

			// Cloning stops later edits to mTickets from reaching the list until the next call; a
			// null list leaves mData as it was.
			mData = (ArrayList<TicketInfo>) data.clone();
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears the adapter and makes the "empty" view the list's empty view.
	 */
	private void showEmptyList() {
		mAdapter.refreshView(new ArrayList<TicketInfo>());
		mListView.setEmptyView(getView().findViewById(R.id.empty));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!isVisible())
			return;
		// Reloads page 0 when the tab is shown, no reload is pending and the app asks for a
		// refresh.
		if ((!mRefreshing) && (CusbusApp.instance().needRefreshTicket())) {
			mTickets.clear();
			mCurPage = 0;
			mRefreshing = true;
			ApiHelper.instance().getTicketsByState(getActivity(), this, 1, mPageSize, 0, tabType);
		}
		mListView.closeOpenedItems();
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		if (getActivity() == null) {
			return;
		}
		if (cookie == 1) {
			TicketResult result = (TicketResult) ret;
			// Records on the app object when the tickets were last loaded.
			CusbusApp.instance().setRefreshTicket(System.currentTimeMillis());
			// An empty page stops further pull-ups and shows the empty view only when nothing has
			// loaded yet; earlier pages stay listed.
			if (result.isEmpty()) {
				mNomoredata = true;

				if (mTickets.size() == 0) {
					view.findViewById(R.id.empty).setVisibility(View.VISIBLE);
					mNotice.setVisibility(View.VISIBLE);
				}
				mAdapter.refreshView(mTickets);
				setPullupLabel(true);
			} else {
				mNomoredata = false;
				setPullupLabel(false);
				mTickets.addAll(result.tickets);
				mAdapter.refreshView(mTickets);
				view.findViewById(R.id.empty).setVisibility(View.GONE);
				mNotice.setVisibility(View.GONE);
			}
			// Both branches end the spinner and clear mRefreshing so the next reload can start.
			mListView.onRefreshComplete();
			mRefreshing = false;
		} else if (cookie == 2) {

			TicketRefundResult result = (TicketRefundResult) ret;
			if (mRefundIndex < 0 || mRefundIndex >= mTickets.size()) {
				return;
			}

			// Refund codes 10 and 11 set status "50", 12 sets "60" and 13 sets "70"; any other
			// code leaves the status unchanged.
			switch (result.status) {
			case 10:
			case 11:
				mTickets.get(mRefundIndex).status = "50";
				break;
			case 12:
				mTickets.get(mRefundIndex).status = "60";
				break;
			case 13:
				mTickets.get(mRefundIndex).status = "70";
				break;
			default:
				break;
			}
			mListView.closeOpenedItems();
			mAdapter.refreshView(mTickets);
			Toast.makeText(getActivity(), getString(R.string.refundapplied) + ", " + result.statusMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		if (getActivity() == null) {
			return;
		}
		if (cookie == 1) {
			// A failed pull-up steps back to its page and keeps the rows. A failed first page clears
			// the list, but the adapter keeps its copy until the next refreshView.
			if (mCurPage > 0) {
				mCurPage--;
			} else {
				mTickets.clear();
				view.findViewById(R.id.empty).setVisibility(View.VISIBLE);
				mNotice.setVisibility(View.VISIBLE);
			}
			mListView.onRefreshComplete();
			mRefreshing = false;
		} else if (cookie == 2) {
			mListView.closeOpenedItems();
		}
		// The error toast shows for every cookie.
		showErrToast(errCode, msg);
	}

}
