/*
 * Shows a three-button tab strip and fills content_ticket with a TicketFragment whose "type"
 * argument is the ticket state code for the checked tab. onCreateView wires the radio listener,
 * shows the waiting-ticket tab, checks the first button and opens LoginActivity when the stored
 * user has no phone; every tab change goes through showFragmentByTag.
 */
package com.ralrizo.cusbus.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.ui.TicketFragment;
import com.ralrizo.cusbus.ui.login.LoginActivity;

import java.util.HashMap;

public class TicketTabFragement extends Fragment implements View.OnClickListener {

	private static int DEFAULT_PAGE = 0;
	/**
	 * Tags by tab position; onCheckedChanged picks the index from the checked radio id, and
	 * showFragmentByTag maps the tag to a state code.
	 */
	private String[]  mTags = new String[]{"waitCarTicket", "expireTicket", "refundTicket"};
	private HashMap<String, Class<?>> mTabMap = new HashMap<String, Class<?>>();
	private RadioGroup radioGroup;
	private TicketFragment mFragment;

	private int currentTab = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ticketab, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_tab_ticket);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside the three cases keeps this default tag and leaves currentTab
				// unchanged.
				String tag = "waitCarTicket";
				switch(checkedId) {
					case R.id.waitCarTicket:
						tag = mTags[0];
						currentTab = 0;
						
						break;
					case R.id.expireTicket:
						tag = mTags[1];
						currentTab = 1;
						break;
						
					case R.id.refundTicket:
						tag = mTags[2];
						currentTab = 2;
						break;
				}
				showFragmentByTag(tag);
			}
			
		});

		showFragmentByTag("waitCarTicket");
		((RadioButton) radioGroup.getChildAt(DEFAULT_PAGE)).setChecked(true);
		// The login screen is started on top, while the view built here is still returned and
		// used.
		if(CusbusApp.instance().getUserInfo().phone == null){
			getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
		}


		return view ;
	}
	
	private void showFragmentByTag(String tag) {
		if(mFragment == null || !tag.equals(mFragment.getTag())) {
			// Uses the activity's fragment manager, so the replaced fragment belongs to the
			// activity rather than being a child of this fragment.
			FragmentManager fragMgr = getActivity().getSupportFragmentManager();
			mFragment = new TicketFragment();
			FragmentTransaction transaction = fragMgr.beginTransaction();
			
			Bundle bundle = new Bundle();
			String ticketStateCode = AppConsts.TICKET_WAIT; //待乘车
			// The comparison ignores case; a tag matching none of the three keeps the
			// waiting-ticket code set above.
			if(tag.equalsIgnoreCase("waitCarTicket"))
				ticketStateCode = AppConsts.TICKET_WAIT; //待乘车
			else if(tag.equalsIgnoreCase("expireTicket"))
				ticketStateCode = AppConsts.TICKET_EXPIRE; //已过期
			else if(tag.equalsIgnoreCase("refundTicket"))
				ticketStateCode = AppConsts.TICKET_REFUND; //已退票
			bundle.putString("type", ticketStateCode);
			mFragment.setArguments(bundle);
			mTabMap.keySet().iterator();
			transaction.replace(R.id.content_ticket, mFragment);
			// Commits even after the activity's state has been saved, accepting that the change
			// can be lost on restore.
			transaction.commitAllowingStateLoss();
		}
		
	}

	@Override
	public void onClick(View v) {

	}
}
