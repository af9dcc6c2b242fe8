/*
 * Lets the user rate and comment on a ticket passed in the "argument" extra. On success it shows a
 * toast, returns result code 1 and closes; on failure it shows the formatted error and stays open.
 */
package com.ralrizo.cusbus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.util.CommonUtils;

public class CommentActivity extends SecondActivity implements ApiResultCallBack {
	private TicketInfo mTicket;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		mTicket = (TicketInfo) getIntent().getSerializableExtra("argument");
		findViewById(R.id.submit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// SecondActivity handles its own clicks first.
		super.onClick(v);
		if (v.getId() == R.id.submit) {
			RatingBar rating = (RatingBar) findViewById(R.id.app_ratingbar);
			EditText content = (EditText) findViewById(R.id.comment);

			// Cookie 1 is passed, but both callbacks ignore it.
			ApiHelper.instance().createComment(this, this, 1, mTicket.id,
					rating.getProgress(), content.getText().toString());
		}
	}
	
	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		Toast.makeText(this, R.string.api_success, Toast.LENGTH_SHORT).show();
		// Result code 1 tells the caller the comment was accepted.
		setResult(1);
		finish();
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		Toast.makeText(this, CommonUtils.formatErrMsg(this, errCode, msg), Toast.LENGTH_SHORT).show();
	}
}
