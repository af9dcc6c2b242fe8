/*
 * Shows one bus line's details, passed in as the busline argument, in one of three modes read from
 * the function argument. Header fields are filled when the view is created. While the fragment is
 * visible, onResume requests the station list once with cookie 1, and onSuccess draws it either as
 * a row of station columns or, for exactly two stations, as the shuttle layout. Clicks open the
 * ticket page, send an apply request whose cookie 2 reply opens ApplySuccessFragment, or open the
 * line map at a chosen station. mStations doubles as the loaded flag.
 */
package com.ralrizo.cusbus.ui.busline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.LineStationResult;
import com.ralrizo.cusbus.api.result.RecruitLineStationResult;
import com.ralrizo.cusbus.entity.BusLine;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.ui.ApiResultFragment;
import com.ralrizo.cusbus.util.CommonUtils;

import java.util.ArrayList;

/**
 * 班次详情页面
 * 
 * 
 */
public class BusLineDetailFragment extends ApiResultFragment implements View.OnClickListener {

    private BusLine mLine;
    /**
     * Null until the first station reply is drawn; initData, onSuccess and the buy button all test
     * it to tell whether stations are loaded.
     */
    private ArrayList<LineStation> mStations;
    private LinearLayout mLineAxis;

    // 0: 百度车, 1: 购票, 2: 新开班线
    private int mFuncType = 1;

    /**
     * Base for view ids given to station icons: the icon at index i gets this value plus i, and
     * onClick turns such an id back into a station number.
     */
    private static final int STATION_ID_START = 2130705432;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buslinedetail, null);
        // initUI reads mLine fields right away, and a missing function value reads as 0.
        mLine = (BusLine) this.getArguments().getSerializable("busline");
        mFuncType = this.getArguments().getInt("function");
        this.showCloseButton(true);
        initUI(view);
        return view;
    }

    /**
     * Requests stations only while none are loaded. Modes 0 and 1 both call getLineStations with
     * the line id and shift time, while mode 2 calls the recruit variant, which also sends the
     * shift id. Any other mode requests nothing, and each request uses cookie 1.
     */
    private void initData() {
        if (null == mStations) {
            if (mFuncType == 0) {
                String time = mLine.shiftTime;
                ApiHelper.instance().getLineStations(this.getActivity(), this, 1, mLine.lineId, time);
            } else if (mFuncType == 2) {
                String time = mLine.shiftTime;
                ApiHelper.instance()
                        .getRecruitLineStations(this.getActivity(), this, 1, mLine.id, mLine.lineId, time);
            } else if (mFuncType == 1) {
                String time = mLine.shiftTime;
                ApiHelper.instance().getLineStations(this.getActivity(), this, 1, mLine.lineId, time);
            }
        }
    }

    private void initUI(View view) {
        TextView tvCode = (TextView) view.findViewById(R.id.code);
        tvCode.setText(mLine.code);
        TextView tvRoute = (TextView) view.findViewById(R.id.path);
        tvRoute.setText(String.format("%s - %s", mLine.startName, mLine.endName));
        TextView tvPrice = (TextView) view.findViewById(R.id.price);
        // realPrice is divided by 100.0, so 1550 shows as 15.5 followed by the yuan string.
        tvPrice.setText(String.valueOf(mLine.realPrice / 100.0) + this.getActivity().getString(R.string.yuan));
        TextView tvTime = (TextView) view.findViewById(R.id.time);

        // Mode 2 leaves this field unset here; setUIonData fills it with the recruited count once
        // stations arrive.
        if (mFuncType == 1) {
            // 购票时，显示该班次的出发时间
            tvTime.setText(mLine.shiftTime + " " + getString(R.string.departfrombegin));
        } else if (mFuncType == 0) {
            tvTime.setText(mLine.startTime + "-" + mLine.endTime);
        }

        mLineAxis = (LinearLayout) view.findViewById(R.id.lineaxis);

        TextView titlebar = (TextView) view.findViewById(R.id.title_bar);
        // Mode 2 gets the apply button and the other modes get the buy button; the hidden button
        // has no click listener.
        if (mFuncType == 2) {
            view.findViewById(R.id.apply).setOnClickListener(this);
            view.findViewById(R.id.apply).setVisibility(View.VISIBLE);
            view.findViewById(R.id.buyticket).setVisibility(View.GONE);
            titlebar.setText(R.string.newline_detail);
        } else {
            view.findViewById(R.id.buyticket).setOnClickListener(this);
            view.findViewById(R.id.buyticket).setVisibility(View.VISIBLE);
            view.findViewById(R.id.apply).setVisibility(View.GONE);
            if (mFuncType == 0) {
                titlebar.setText(R.string.baiduche_detail);
            }
        }
        // Tapping either axis layout opens the map at station 0 through onClick.
        view.findViewById(R.id.lineaxis).setOnClickListener(this);
        view.findViewById(R.id.lineaxis_shuttle).setOnClickListener(this);
    }

    @Override
    public void onSuccess(ApiResult ret, int cookie) {
        if (this.getActivity() != null) {
            // A second reply, after a resume while the first was on its way, adds nothing.
            if (cookie == 1 && mStations == null) {
                setUIonData((LineStationResult) ret);
            }else if (cookie ==2){
                FragmentManager fragMgr = this.getActivity().getSupportFragmentManager();
                FragmentTransaction tran = fragMgr.beginTransaction();
                Fragment frag = new ApplySuccessFragment();
                Bundle args = new Bundle();
                args.putString("shiftId", mLine.id);
                frag.setArguments(args);
                tran.hide(this);
                tran.add(R.id.content, frag);
                tran.addToBackStack(null);
                tran.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false while this page is hidden under one it pushed, so resuming then does
        // not refetch; initData also skips once stations are loaded.
        if (this.isVisible()) {
            initData();
        }
    }

    private void setUIonData(LineStationResult result) {
        // In mode 2 the reply is cast to RecruitLineStationResult. The time field then shows the
        // recruited count, and the apply button reads as applied when the reply says so.
        if (mFuncType == 2) {
            RecruitLineStationResult recruitResult = (RecruitLineStationResult) result;

            TextView tvTime = (TextView) this.getView().findViewById(R.id.time);
            String modetext = String.format(getString(R.string.applyformat), recruitResult.recruitedNum);
            tvTime.setText(modetext);

            if (recruitResult.applied) {
                TextView tvApply = (TextView) this.getView().findViewById(R.id.apply);
                tvApply.setText(R.string.applied);
            }
        }
        // Storing the stations marks them loaded, which stops later replies and refetches from
        // drawing a second copy.
        mStations = result.stations;

        // More than two stations build the axis and exactly two use the shuttle layout. Fewer than
        // two draw nothing, although mStations is still set.
        if (result.stations.size() > 2) {
            this.getView().findViewById(R.id.lineaxis).setVisibility(View.VISIBLE);

            // Each station becomes a vertical column of time, icon and name. The first is
            // left-aligned, the last right-aligned and the rest centred, e.g. three stations get
            // icon ids STATION_ID_START to STATION_ID_START + 2.
            for (int i = 0; i < mStations.size(); i++) {
                LinearLayout station = new LinearLayout(this.getActivity());
                TextView time = new TextView(this.getActivity());
                time.setText(mStations.get(i).time);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == mStations.size() - 1) {
                    lp.gravity = Gravity.RIGHT;
                    time.setGravity(Gravity.RIGHT);
                } else if (i == 0) {
                    lp.gravity = Gravity.LEFT;
                    time.setGravity(Gravity.LEFT);
                } else {
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    time.setGravity(Gravity.CENTER);
                }
                station.addView(time, lp);

                ImageView icon = new ImageView(this.getActivity());
                icon.setId(STATION_ID_START + i);
                if (i == mStations.size() - 1) {
                    icon.setBackgroundResource(R.drawable.lineaxis_terminal);
                } else if (i == 0) {
                    icon.setBackgroundResource(R.drawable.lineaxis_start);
                } else {
                    icon.setBackgroundResource(R.drawable.lineaxis_inter);
                }
                icon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                icon.setOnClickListener(this);
                station.addView(icon);

                TextView stationName = new TextView(this.getActivity());
                // The params object already given to the time view is widened to match parent
                // before it is reused for the name.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                stationName.setText(mStations.get(i).stationName);
                stationName.setSingleLine();
                if (i == mStations.size() - 1) {
                    stationName.setGravity(Gravity.RIGHT);
                } else if (i == 0) {
                    stationName.setGravity(Gravity.LEFT);
                } else {
                    stationName.setGravity(Gravity.CENTER);
                }
                stationName.setEllipsize(TextUtils.TruncateAt.END);
                stationName.setTextSize(14f);
                station.addView(stationName, lp);

                station.setOrientation(LinearLayout.VERTICAL);
                mLineAxis.addView(station, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } else if (result.stations.size() == 2) {
            this.getView().findViewById(R.id.lineaxis).setVisibility(View.GONE);
            this.getView().findViewById(R.id.lineaxis_shuttle).setVisibility(View.VISIBLE);

            // Only buying mode shows the two departure times; the other modes hide the whole time
            // section.
            if (mFuncType == 1) {
                TextView time1 = (TextView) this.getView().findViewById(R.id.time1);
                time1.setText(result.stations.get(0).time);
                TextView time2 = (TextView) this.getView().findViewById(R.id.time2);
                time2.setText(result.stations.get(1).time);
            } else {
                this.getView().findViewById(R.id.timesection).setVisibility(View.GONE);
            }
            // The listener is attached before the id is replaced with STATION_ID_START or
            // STATION_ID_START + 1, so the two ends click as stations 1 and 2; after the swap,
            // lookups by their R.id no longer find these views.
            this.getView().findViewById(R.id.shuttle_start).setOnClickListener(this);
            this.getView().findViewById(R.id.shuttle_start).setId(STATION_ID_START);
            this.getView().findViewById(R.id.shuttle_end).setOnClickListener(this);
            this.getView().findViewById(R.id.shuttle_end).setId(STATION_ID_START + 1);

            TextView name1 = (TextView) this.getView().findViewById(R.id.stationname1);
            name1.setText(result.stations.get(0).stationName);
            TextView name2 = (TextView) this.getView().findViewById(R.id.stationname2);
            name2.setText(result.stations.get(1).stationName);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that arrive after the fragment has left its activity are ignored.
        if (this.getActivity() == null) {
            return;
        }
        if (v.getId() == R.id.buyticket) {
            // Buying needs the station list, so a tap before it loads only shows a wait toast.
            if (null == mStations) {
                Toast.makeText(getActivity(), R.string.wait, Toast.LENGTH_SHORT).show();
                return;
            }
            // Pushes BuyTicketFragment with the stations, line and mode, and hides this page so
            // Back restores it.
            FragmentManager fragMgr = this.getActivity().getSupportFragmentManager();
            FragmentTransaction trans = fragMgr.beginTransaction();
            Bundle args = new Bundle();
            args.putSerializable("station", mStations);
            args.putSerializable("busline", mLine);
            args.putInt("function", mFuncType);
            Fragment frag = new BuyTicketFragment();
            frag.setArguments(args);
            trans.add(R.id.content, frag);
            trans.hide(this);
            trans.addToBackStack(null);
            trans.commitAllowingStateLoss();
        } else {
            // 点击站点，区间，查看班线图
            int stationId = -1;
            if (v.getId() == R.id.apply) {
                // The apply request leaves stationId at -1, so no map opens; its result arrives in
                // onSuccess with cookie 2.
                ApiHelper.instance().applyRecruitLine(getActivity(), this, 2, mLine.id);
            } else if ((v.getId() == R.id.lineaxis) || (v.getId() == R.id.lineaxis_shuttle)) {
                stationId = 0;
            } else if (v.getId() >= STATION_ID_START) {
                stationId = v.getId() - STATION_ID_START + 1;
            }
                               
            // Any other view keeps -1 and does nothing beyond the super call.
            if (stationId >= 0) {
                Bundle args = new Bundle();
                args.putSerializable("busline", mLine);
                args.putInt("function", mFuncType);
                args.putInt("id", stationId);
                Fragment frag = new BusLineMapFragment();
                frag.setArguments(args);
                CommonUtils.startFragment(this.getActivity(), this, frag, R.id.content);
            }
        }
    }
}
