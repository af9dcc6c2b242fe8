/*
 * Shows one ticket passed in the arguments under "ticket", with its list tab under "type", and
 * picks button labels, colours and the animation by that type and the ticket status. A worker
 * thread fetches the ticket animation and posts the bytes to a Handler, which feeds the GifView.
 * Button taps open the comment screen or a refund dialog, or start ApiHelper requests whose
 * replies return to onSuccess or onFailure tagged by an integer cookie. Buy-again is a chain: the
 * cookie 3 calendar reply is stored on the app object and then requests the shift line as cookie
 * 4, whose reply opens the buy screen.
 */
package com.ralrizo.cusbus.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.AppConsts;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.SettingManager;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.CalendarTicketResult;
import com.ralrizo.cusbus.api.result.LineStationResult;
import com.ralrizo.cusbus.api.result.ShiftLineResult;
import com.ralrizo.cusbus.api.result.TicketRefundResult;
import com.ralrizo.cusbus.entity.LineStation;
import com.ralrizo.cusbus.entity.ShiftsInfo;
import com.ralrizo.cusbus.entity.TicketInfo;
import com.ralrizo.cusbus.ui.view.GifView;
import com.ralrizo.cusbus.ui.view.RefundDailog;
import com.ralrizo.cusbus.util.CommonUtils;
import com.ralrizo.cusbus.util.DateFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TicketDetailFragment extends SecondFragment implements View.OnClickListener, ApiResultCallBack {
	private Button leftBtn;
	private TextView refundButton;
	private Button rightBtn;
	private ImageView staticTicket;

	private TicketInfo mTicket;
	private LineStationResult lineStationResult;
	/**
	 * Overwritten from the "type" argument in onCreateView and compared case-insensitively with
	 * AppConsts.TICKET_WAIT to choose the waiting-ticket layout.
	 */
	private String type = AppConsts.TICKET_WAIT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ticketdetail, null);
		// TicketFragment supplies both the "ticket" and "type" arguments when it opens this
		// fragment.
		mTicket = (TicketInfo) getArguments().getSerializable("ticket");
		type = getArguments().getString("type");
		showCloseButton(false);

		gifview = (GifView) view.findViewById(R.id.ticket);
		staticTicket = (ImageView) view.findViewById(R.id.static_ticket);
		// gifview must be assigned before the download starts, because the Handler writes the
		// downloaded bytes into it.
		initGifMoive();

		TextView tv = (TextView) view.findViewById(R.id.license);
		if (TextUtils.isEmpty(mTicket.vehicleLicense)) {
			tv.setText(getString(R.string.vehiclelicense));
		} else
			tv.setText(getString(R.string.vehiclelicense) + mTicket.vehicleLicense);

		tv = (TextView) view.findViewById(R.id.price);
		// The price is held in hundredths, so 250 is shown as "2.5".
		tv.setText(String.valueOf((double) mTicket.price / 100));

		tv = (TextView) view.findViewById(R.id.weekday);
		tv.setText(DateFormatUtils.getWeekday(mTicket.date));

		tv = (TextView) view.findViewById(R.id.title_bar);
		tv.setText(String.format("%s-%s", mTicket.onStationName, mTicket.offStationName));

		TextView time = (TextView) view.findViewById(R.id.ticket_time);
		time.setText(mTicket.shiftTime);

		TextView date = (TextView) view.findViewById(R.id.ticket_date);
		date.setText(mTicket.date);

		leftBtn = (Button) view.findViewById(R.id.leftbutton);
		refundButton = (TextView) view.findViewById(R.id.refundTicketbutton);
		rightBtn = (Button) view.findViewById(R.id.rightbutton);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		// Waiting tickets get the refund button, a location-search left button and the
		// departure-time check; any other tab hides refund and turns the left button into
		// buy-again.
		if (type.equalsIgnoreCase(AppConsts.TICKET_WAIT)) {
			refundButton.setVisibility(View.VISIBLE);
			refundButton.setOnClickListener(this);
			leftBtn.setText(R.string.searchlocation);
			rightBtn.setText(R.string.comment);
			blueBackground(view);
		} else {
			refundButton.setVisibility(View.INVISIBLE);
			leftBtn.setText(R.string.buyagain);
			rightBtn.setText(R.string.comment);
		}

		// Statuses 40, 50, 60 and 70 grey the ticket and remove its animation; TicketFragment
		// writes 50, 60 or 70 after a refund reply.
		if (mTicket.status.equals("40") || mTicket.status.equals("50") || mTicket.status.equals("60")
				|| mTicket.status.equals("70")) {
			grayUI(view);
		}
		return view;
	}

	/**
	 * Written by the download thread and then handed to the Handler in the message, so the UI
	 * thread gets the bytes as msg.obj.
	 */
	private FileInputStream fis;
	private byte[] in_bs;
	private GifView gifview;

	/**
	 * Downloads the animation on a worker thread with a conditional GET. The stored ETag goes out
	 * as If-None-Match, and only a 200 replaces the cached file, and then, once the file is
	 * whole, the stored ETag. Any other
	 * code, such as 304, reads the copy saved in the external files dir.
	 */
	private void initGifMoive() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = ApiHelper.instance().logic_server_url + "/static/app/ticket_animation.gif";
				try {
					URL imageUrl = new URL(url);
					// If the fragment has detached, getActivity() returns null here and the
					// exception is caught at the end of run, so no animation is shown.
					File filesDir = getActivity().getExternalFilesDir(null);
					File gifFile = new File(filesDir, "UXingBus.gif");
					HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
					ETag = SettingManager.getPrefString("ETag", "");
					conn.setRequestProperty("If-None-Match", ETag);

					conn.setConnectTimeout(3 * 1000);
					conn.setReadTimeout(3 * 1000);
					conn.connect();
					if (conn.getResponseCode() == 200) {
						ETag = conn.getHeaderField("ETag");

						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(gifFile);
						// The copy goes both to memory, for immediate display, and to the cache
						// file that non-200 replies read later.
						ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
						byte[] buff = new byte[2048];
						int len = 0;
						while ((len = is.read(buff)) != -1) {
							swapStream.write(buff, 0, len);
							fos.write(buff, 0, len);
						}
						in_bs = swapStream.toByteArray();
						swapStream.close();
						is.close();
						fos.close();
						SettingManager.setPrefString("ETag", ETag);

						// What 1 marks a fresh download and 2 the cached copy; the Handler treats
						// both the same way.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = in_bs;
						mHandler.sendMessage(msg);

					} else {
						// Otherwise fall back to the locally cached animation
						fis = new FileInputStream(gifFile);
						ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
						byte[] buff = new byte[2048];
						int len = 0;
						while ((len = fis.read(buff)) != -1) {
							swapStream.write(buff, 0, len);
						}
						in_bs = swapStream.toByteArray();
						swapStream.close();
						fis.close();

						Message msg = new Message();
						msg.what = 2;
						msg.obj = in_bs;
						mHandler.sendMessage(msg);
						Log.e("TAG", conn.getResponseCode() + "");

					}
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private String ETag;
	/**
	 * Created without a Looper argument, so it runs on the thread that constructed the fragment,
	 * not on the download thread that sends to it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				in_bs = (byte[]) msg.obj;
				gifview.setMovieByteArray(in_bs);
			} else if (msg.what == 2) {
				in_bs = (byte[]) msg.obj;
				gifview.setMovieByteArray(in_bs);
			}
		};
	};

	/**
	 * If departure is still more than 30 minutes away, the ticket shows the static blue image and
	 * hides the animation and both buttons. For an 08:00 shift the cutoff is 07:30, so at 07:10
	 * the static view shows and at 07:40 the animation stays. A parse failure leaves the default
	 * layout.
	 */
	private void blueBackground(View view) {
		SimpleDateFormat foramt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			String shiftDate = mTicket.date + " " + mTicket.shiftTime;
			Date shiftTime = foramt.parse(shiftDate);
			View ticketbg = (View) view.findViewById(R.id.ticketbg);
			TextView mPrice = (TextView) view.findViewById(R.id.price);
			TextView mWeekday = (TextView) view.findViewById(R.id.weekday);
			// 30 * 60 * 1000 is 1,800,000 ms, or half an hour before the shift.
			long shift_time_start = shiftTime.getTime() - 30 * 60 * 1000;
			long currentTime = System.currentTimeMillis();
			if (currentTime < shift_time_start) {
				ticketbg.setBackgroundResource(R.drawable.ticket_bg);
				mPrice.setTextColor(Color.parseColor("#00AAE9"));
				mWeekday.setTextColor(Color.parseColor("#00AAE9"));
				gifview.setVisibility(View.GONE);
				staticTicket.setVisibility(View.VISIBLE);
				leftBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Greys the text in both containers, swaps in the expired background and detaches the GifView
	 * from its parent, which must be a RelativeLayout.
	 */
	private void grayUI(View view) {
		CommonUtils.grayAllText((ViewGroup) view.findViewById(R.id.ticketbg));
		CommonUtils.grayAllText((ViewGroup) view.findViewById(R.id.ticketdetail_stationinfo));
		view.findViewById(R.id.ticketbg).setBackgroundResource(R.drawable.ticket_bg_expire);
		view.findViewById(R.id.ticket).setVisibility(View.INVISIBLE);
		((RelativeLayout) view.findViewById(R.id.ticket).getParent()).removeView(view.findViewById(R.id.ticket));
	}

	@Override
	public void onResume() {
		super.onResume();
		// onClick disables the buy-again button before the calendar request. It is enabled again
		// here, on return from the buy screen.
		if (mTicket.status.equals("40") || mTicket.status.equals("50") || mTicket.status.equals("60")
				|| mTicket.status.equals("70") || !type.equalsIgnoreCase(AppConsts.TICKET_WAIT)) {
			// Waiting tickets outside those statuses are skipped because their left button opens
			// the map and is never disabled.
			leftBtn.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rightbutton) {

			Intent intent = new Intent(getActivity(), CommentActivity.class);
			intent.putExtra("argument", mTicket);
			// Started through the activity with request code 1, so the result goes to the activity
			// and not to this fragment.
			getActivity().startActivityForResult(intent, 1);

		} else if (v.getId() == R.id.refundTicketbutton) {
			// Confirming sends a refund request for this ticket's id with cookie 2; cancelling
			// only dismisses the dialog.
			RefundDailog.Builder build = new RefundDailog.Builder(getActivity());
			build.setMessage("提示");
			build.setTicketInfo(mTicket);
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					ApiHelper.instance().refundTicket(getActivity(), TicketDetailFragment.this, 2, mTicket.id);
					dialog.dismiss();
				}
			});
			build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			build.create().show();
		} else if (v.getId() == R.id.leftbutton) {
			// A waiting ticket fetches its shift line as cookie 5 for the map. Otherwise the
			// button is disabled against repeat taps and the calendar is fetched as cookie 3;
			// onResume or onFailure enables it again.
			if (type.equalsIgnoreCase(AppConsts.TICKET_WAIT)) {
				ApiHelper.instance().getShiftLineById(getActivity(), this, 5, mTicket.shiftId);
			}else{
				leftBtn.setClickable(false);
				ApiHelper.instance().getCalendar(getActivity(), this, 3,mTicket.shiftId);
			}
		}
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// The reply can arrive after the fragment has detached.
		if (getActivity() == null) return;
		if (cookie == 2) {
			TicketRefundResult result = (TicketRefundResult) ret;
			Toast.makeText(getActivity(), getString(R.string.refundapplied) + ", " + result.statusMsg, Toast.LENGTH_SHORT).show();
		}else if (cookie == 3) {
			CalendarTicketResult ticketResult = (CalendarTicketResult) ret;
			// Stored on the app object before the shift-line request, so it is already set when
			// the cookie 4 reply opens the buy screen.
			CusbusApp.instance().setCalendarTicket(ticketResult);
			ApiHelper.instance().getShiftLineById(getActivity(), this, 4, mTicket.shiftId);
		} else if (cookie == 4) {
			ShiftLineResult result = (ShiftLineResult) ret;
			ArrayList<LineStation> stationList = result.stations;
			ShiftsInfo shiftinfos = result.shiftInfo;

			Intent intent = new Intent(getActivity(), BuyTicketActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("shiftsInfo", shiftinfos);
			bundle.putSerializable("stations", stationList);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (cookie == 5) {
			// The map screen gets a ShiftsInfo built from the ticket's own line, licence and time
			// rather than from the reply. A null reply shows a timeout toast instead.
			ShiftsInfo shiftsInfo = new ShiftsInfo();
			ShiftLineResult result = (ShiftLineResult) ret;
			if(result != null){
				ArrayList<LineStation> stations = result.stations;

				shiftsInfo.lineId = mTicket.lineId;
				shiftsInfo.license = mTicket.vehicleLicense;
				shiftsInfo.shiftTime = mTicket.shiftTime;

				Intent intent = new Intent(getActivity(), LineMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shiftsInfo", shiftsInfo);
				// Only the first element of the reply's stations goes in under "stations", unlike
				// cookie 4, which passes the whole list.
				bundle.putSerializable("stations", stations.get(0));
				intent.putExtra("position", 0);
				intent.putExtra("id", 1);
				intent.putExtra("updatelocation", true);

				intent.putExtra("bundle", bundle);
				getActivity().startActivity(intent);
			}else{
				Toast.makeText(getActivity(), R.string.api_connection_time_out, Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		// A failed buy-again request lets the button be tapped again.
		leftBtn.setClickable(true);
		// The button is enabled for every cookie, but the toast shows only while the fragment is
		// attached.
		if (getActivity() != null)
			Toast.makeText(getActivity(), CommonUtils.formatErrMsg(getActivity(), errCode, msg), Toast.LENGTH_SHORT).show();
	}

}
