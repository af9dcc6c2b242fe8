/*
 * Shows how many people have applied for a newly opened line, identified by the shiftId argument.
 * Creating the view sends a request with cookie 1. onSuccess fills in the count, a percentage and
 * a progress image level from the reply, and the share button reveals the share bar.
 */
package com.ralrizo.cusbus.ui.busline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.RecruitAppliedNumResult;
import com.ralrizo.cusbus.ui.ApiResultFragment;

/**
 * 新开班线报名页面
 *
 */
public class ApplySuccessFragment extends ApiResultFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_applysuccess, null);                      
        String shiftId = this.getArguments().getString("shiftId");
        view.findViewById(R.id.share).setOnClickListener(this);
        ApiHelper.instance().getRecruitAppliedNum(getActivity(), this, 1, shiftId);
        this.showCloseButton(true);
        return view;
    }
    
    @Override
    public void    onClick(View v){
        super.onClick(v);
        if ( v.getId() == R.id.share ) {
            //分享
            this.getView().findViewById(R.id.shareBar).setVisibility(View.VISIBLE);
            this.getView().findViewById(R.id.bottomline).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void    onSuccess(ApiResult ret, int cookie){
        //新开班线当前已报名人数
        if ( this.getActivity() != null ) {
            TextView tvCount = (TextView)this.getView().findViewById(R.id.count);
            int num = ((RecruitAppliedNumResult)ret).appliedNum;
            tvCount.setText(String.format(getString(R.string.applycount_format), num));
            TextView tvPercent = (TextView)this.getView().findViewById(R.id.percent);
            // Percentage of a fixed 50 using integer division, e.g. 20 applied gives 20*100/50 =
            // 40%; more than 50 applied shows over 100%.
            tvPercent.setText(String.valueOf(String.valueOf(num*100/50))+"%");
            ImageView progress = (ImageView)this.getView().findViewById(R.id.apply_progress);
            // The level is num*2, which equals the percentage above, so 20 applied gives level 40.
            progress.setImageLevel(num*2);
        }
    }
    
}
