/*
 * Shows a pull-to-refresh list of bus lines in one of three modes chosen by the "function"
 * argument (0, 1, or any other value), and each mode has its own title and backend call. Pull-down
 * clears the rows and asks for the first page. Pull-up asks for the next page at offset page size
 * times page index. A station search from StationPickerActivity replaces the rows with one batch
 * of up to 50. Requests pass this fragment and a cookie naming the action, and onSuccess and
 * onFailure use that cookie to append rows, set the no-more-data flag and finish the refresh. The
 * adapter draws a cloned snapshot of the shared list, and tapping a row opens
 * BusLineDetailFragment with that line and the mode.
 */
package com.ralrizo.cusbus.ui.busline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.BusLineResult;
import com.ralrizo.cusbus.entity.BusLine;
import com.ralrizo.cusbus.ui.PullRefreshFragment;
import com.ralrizo.cusbus.util.CommonUtils;

import java.util.ArrayList;

public class BusLineFragment extends PullRefreshFragment<ListView> implements AdapterView.OnItemClickListener {
    MyAdapter mBuslineAdapter;
    private ArrayList<BusLine> mBusline = new ArrayList<BusLine>();
    /**
     * Mirrors the function argument (0, 1 or 2) once a load has run; the adapter reads it to
     * choose the row layout, and it is also sent with a search and to the detail fragment.
     */
    private int mFuncType = 0;
    /**
     * Holds ACTION_SEARCH while a station search is outstanding, so onResume does not reload and
     * wipe it; a successful search sets it back to ACTION_QUERY.
     */
    private int mCurrentAction = ACTION_QUERY;
    private final static int ACTION_QUERY = 1;
    private final static int ACTION_SEARCH = 2;
    /**
     * Zero-based page index; a pull-up requests offset mPageSize * mCurPage, so with a page size
     * of 10 the third page starts at row 20.
     */
    private int mCurPage = 0;
    private int mPageSize = AppConsts.PAGESIZE;
    /**
     * True once a page came back empty or a search finished; pull-ups then send no request and
     * only close the refresh.
     */
    private boolean mNomoredata = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_busline, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mBuslineAdapter = new MyAdapter(getActivity());
        mListView.setAdapter(mBuslineAdapter);
        // Until a response arrives, the list shows the wait view; onSuccess and onFailure may
        // switch the empty view to R.id.empty.
        mListView.setEmptyView(view.findViewById(R.id.wait));
        mListView.setOnItemClickListener(this);
        view.findViewById(R.id.search).setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.title_bar);
        // Functions 0 and 1 keep the search frame; any other value hides it, so only these two
        // modes can start a station search.
        if (getArguments().getInt("function") == 0) {
            title.setText(R.string.baiduche);
        } else if (getArguments().getInt("function") == 1) {
            title.setText(R.string.banche);
        } else {
            view.findViewById(R.id.searchframe).setVisibility(View.GONE);
            title.setText(R.string.newline);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 0, unless a search is outstanding, whose
        // results the reload would otherwise clear.
        if (mCurrentAction == ACTION_QUERY) {
            updateDataPulldown();
        }
    }

    @Override
    public void onSuccess(ApiResult ret, int cookie) {
        // A reply can arrive after the fragment has left its activity; it is then dropped without
        // touching any views.
        if (getActivity() != null) {
            if (cookie == ACTION_SEARCH) {
                mCurrentAction = ACTION_QUERY;
            }
            BusLineResult result = (BusLineResult) ret;
            // An empty page marks the end of the data; the adapter is still refreshed, so a
            // pull-down that cleared the list shows no stale rows.
            if (result.isEmpty()) {
                mNomoredata = true;
                mBuslineAdapter.refreshView(mBusline);
                // The wait view gives way to the empty view only when nothing at all has been
                // loaded.
                if (mBusline.size() == 0) {
                    View view = getActivity().findViewById(R.id.wait);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    mListView.setEmptyView(getActivity().findViewById(R.id.empty));
                }
                setPullupLabel(true);
            } else {
                mNomoredata = false;
                setPullupLabel(false);
                // Rows are appended, so pages pile up in load order; updateDataPulldown and a new
                // search clear the list first.
                mBusline.addAll(result.buslines);
                mBuslineAdapter.refreshView(mBusline);
            }
            // A search comes back whole, so a pull-up adds nothing to its rows.
            if (cookie == ACTION_SEARCH) {
                mNomoredata = true;
                setPullupLabel(true);
            }
            // Both branches end the pull gesture and clear mRefreshing.
            mListView.onRefreshComplete();
            mRefreshing = false;
        }
    }

    @Override
    public void onFailure(int errCode, String msg, int cookie) {
        if (getActivity() != null) {
            // A failed pull-up steps back, so the next one asks for the same page.
            if (cookie == ACTION_QUERY && mCurPage > 0) {
                mCurPage--;
            }
            mListView.onRefreshComplete();
            View view = getActivity().findViewById(R.id.wait);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // Unlike onSuccess, a failure switches to the empty view even when earlier pages are
            // still listed.
            mListView.setEmptyView(getActivity().findViewById(R.id.empty));
            Toast.makeText(getActivity(), CommonUtils.formatErrMsg(getActivity(), errCode, msg), Toast.LENGTH_SHORT)
                .show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        // List positions run one ahead of adapter indexes, so position 1 opens the first bus line.
        args.putSerializable("busline", mBuslineAdapter.getItem(position - 1));
        args.putInt("function", mFuncType);
        Fragment frag = new BusLineDetailFragment();
        frag.setArguments(args);
        CommonUtils.startFragment(getActivity(), this, frag, R.id.content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search) {
            // The picker's answer comes back through onActivityResult with request code 1.
            getActivity().startActivityForResult(new Intent(getActivity(), StationPickerActivity.class), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1 and non-null data counts as a picked route; a
        // missing coordinate falls back to the default latitude or longitude.
        if (data != null && requestCode == 1 && resultCode == 1) {
            mCurrentAction = ACTION_SEARCH;
            // The list and page are reset before the request, but the adapter keeps showing its
            // snapshot until onSuccess refreshes it.
            mBusline.clear();
            mCurPage = 0;
            ApiHelper.instance().searchBusLine(getActivity(), this, ACTION_SEARCH, 50, 0, CusbusApp.instance()
                .getRegion(), mFuncType,
                data.getDoubleExtra("startLat", AppConsts.DEFAULT_LATITUDE),
                data.getDoubleExtra("startLng", AppConsts.DEFAULT_LONGITUDE),
                data.getDoubleExtra("endLat", AppConsts.DEFAULT_LATITUDE),
                data.getDoubleExtra("endLng", AppConsts.DEFAULT_LONGITUDE));
        }
    }

    @Override
    public void updateDataPulldown() {

        ApiHelper api = ApiHelper.instance();
        // Clearing here does not change what is shown, because the adapter keeps its own clone
        // until the response arrives.
        mBusline.clear();
        mCurPage = 0;
        // Mode 0 uses getShuttleLine; modes 1 and 2 both use getShiftLine and differ only in the
        // final boolean.
        if (getArguments().getInt("function") == 0) {
            mFuncType = 0;
            api.getShuttleLine(getActivity(), this, ACTION_QUERY, mPageSize, 0, CusbusApp.instance().getRegion());
        } else if (getArguments().getInt("function") == 1) {
            mFuncType = 1;
            api.getShiftLine(getActivity(), this, ACTION_QUERY, mPageSize, 0, CusbusApp.instance().getRegion(), false);
        } else {
            mFuncType = 2;
            api.getShiftLine(getActivity(), this, ACTION_QUERY, mPageSize, 0, CusbusApp.instance().getRegion(), true);
        }
    }

    @Override
    public void updateDataPullup() {
        // With no more data the request is skipped, but the pull is still closed by
        // onRefreshComplete and mRefreshing is cleared.
        if (!mNomoredata) {
            // The page advances before the request, and onFailure steps it back if the request
            // fails.
            mCurPage++;
            ApiHelper api = ApiHelper.instance();
            if (getArguments().getInt("function") == 0) {
                mFuncType = 0;
                api.getShuttleLine(getActivity(), this, ACTION_QUERY, mPageSize, mPageSize * mCurPage, CusbusApp
                    .instance().getRegion());
            } else if (getArguments().getInt("function") == 1) {
                mFuncType = 1;
                api.getShiftLine(getActivity(), this, ACTION_QUERY, mPageSize, mPageSize * mCurPage, CusbusApp
                    .instance().getRegion(), false);
            } else {
                mFuncType = 2;
                api.getShiftLine(getActivity(), this, ACTION_QUERY, mPageSize, mPageSize * mCurPage, CusbusApp
                    .instance().getRegion(), true);
            }
        } else {
            mListView.onRefreshComplete();
            mRefreshing = false;
        }
    }

    // 内部类
    public class MyAdapter extends BaseAdapter {

        /**
         * Holds a copy of the fragment's list, replaced on each refreshView, so clearing mBusline
         * leaves the shown rows as they are until the next refresh.
         */
        private ArrayList<BusLine> mBuslines = new ArrayList<BusLine>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void refreshView(ArrayList<BusLine> busline) {
            // The clone copies the list itself but shares the BusLine objects with mBusline.
            mBuslines = (ArrayList<BusLine>) busline.clone();
            notifyDataSetChanged();// 通知listView刷新
        }

        @Override
        public int getCount() {
            return mBuslines.size();
        }

        @Override
        public BusLine getItem(int position) {
            return mBuslines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once and then recycled with its ViewHolder in the tag, so
            // each binding below must set every view it relies on.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_busline, null);

                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.path = (TextView) convertView.findViewById(R.id.path);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                // The list price is struck through at inflation; the mode-2 branch removes that
                // flag again when binding.
                holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.realprice = (TextView) convertView.findViewById(R.id.realprice);
                holder.seatinfo = convertView.findViewById(R.id.seatinfo);
                holder.lastShiftDate = (TextView) convertView.findViewById(R.id.lastShiftDate);
                holder.loadStatus = (TextView) convertView.findViewById(R.id.loadStatus);
                holder.seatRemain = (TextView) convertView.findViewById(R.id.seatRemain);
                holder.newBusFlag = (ImageView) convertView.findViewById(R.id.newflag);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BusLine bus = mBuslines.get(position);
            holder.code.setText(bus.code);
            holder.path.setText(bus.startName + " - " + bus.endName);
            // mFuncType only ever takes the function argument's mode, so every row of one list
            // takes the same branch, and a recycled view never has another mode's changes to undo.
            if (mFuncType == 0) {
                holder.time.setText(bus.startTime + " - " + bus.endTime);
            } else if (mFuncType == 1) {
                holder.time.setText(bus.shiftTime);
                // seat info
                holder.seatinfo.setVisibility(View.VISIBLE);
                holder.newBusFlag.setVisibility(bus.isNew ? View.VISIBLE : View.INVISIBLE);
                holder.lastShiftDate.setText(String.format("%s (%s)", bus.latestShiftDate,
                    CommonUtils.getWeekday(bus.latestShiftDate)));
                holder.loadStatus.setText(bus.isLoad == 1 ? getString(R.string.ticket_unavailable)
                    : getString(R.string.ticket_available));
                holder.loadStatus.setBackgroundResource(bus.isLoad == 1 ? R.drawable.shape_yellow_roundrec
                    : R.drawable.shape_green_roundrec);
                // The shortage text appears for sellable lines with five or fewer free seats:
                // maxNum 45 and occupiedNum 41 leave 4, so it shows, while with isLoad 1 the text
                // is cleared.
                holder.seatRemain.setText((bus.maxNum - bus.occupiedNum) <= 5 && bus.isLoad == 0 ? getString(R.string.ticket_shortage)
                    : "");
            } else {
                // Mode 2 hides the time block and gives the base info 10dp of padding above and
                // below.
                convertView.findViewById(R.id.timeinfo).setVisibility(View.GONE);
                convertView.findViewById(R.id.baseinfo).setPadding(0,
                    CommonUtils.dipToPx(getActivity(), 10), 0, CommonUtils.dipToPx(getActivity(), 10));
                holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // prices are stored in fen; shown in yuan
            holder.price.setText(String.valueOf(bus.price / 100.0) + getActivity().getString(R.string.yuan));
            // As with the list price, 250 fen becomes "2.5" and 300 becomes "3.0", because
            // String.valueOf prints the double with at least one decimal.
            holder.realprice.setText(String.valueOf(bus.realPrice / 100.0) + getActivity().getString(R.string.yuan));

            // Only the last row shows its divider, which closes off the list.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views, so getView looks them up once per inflated row rather than on
     * every bind.
     */
    public final class ViewHolder {
        public TextView code;
        public TextView path;
        public TextView price;
        public TextView time;
        public TextView realprice;
        public View seatinfo;
        public TextView lastShiftDate;
        public TextView loadStatus;
        public TextView seatRemain;
        public ImageView newBusFlag;
    }
}
