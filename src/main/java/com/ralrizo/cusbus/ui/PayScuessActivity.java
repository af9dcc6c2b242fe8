/*
 * Confirmation screen shown after a ticket purchase. It reads a TicketInfo from the intent and
 * writes a sentence listing the selected dates. The check-ticket link opens MainActivity with a
 * "tickets" extra and closes this screen, and the back arrow just closes it.
 */
package com.ralrizo.cusbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.entity.TicketInfo;

public class PayScuessActivity extends Activity implements View.OnClickListener {
	private TicketInfo ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_scuess);
		initView();
	}

	private void initView() {
		ImageView mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		TextView mTitle = (TextView) findViewById(R.id.title_bar2);
		mTitle.setText(R.string.buyscuss);

		findViewById(R.id.tv_check_ticket).setOnClickListener(this);

		// The starting intent must carry a Bundle under "bundle" holding a TicketInfo under
		// "ticket"; without them, initView fails here.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		ticket = (TicketInfo) bundle.getSerializable("ticket");

		TextView ticketDetail = (TextView) findViewById(R.id.tv_ticket_detail);

		String Info = "";
		// Each date is put in front of what is already there, so the order is reversed: dates [A,
		// B] give "B A ". A null entry becomes "null " after the string join and is skipped.
		for (int i = 0; i < ticket.selectDate.size(); i++) {
			String ticketInfo = ticket.selectDate.get(i) + " ";
			if (!"null ".equals(ticketInfo)) {
				Info = ticketInfo + Info;
			}
		}
		ticketDetail.setText("您已成功购买了" + Info + "的车票");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_check_ticket:
			intent = new Intent(getApplicationContext(), MainActivity.class);
			String tickets = "tickets";
			intent.putExtra("tickets", tickets);
			startActivity(intent);
			// Finishing keeps this confirmation out of the back stack behind the ticket list.
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
