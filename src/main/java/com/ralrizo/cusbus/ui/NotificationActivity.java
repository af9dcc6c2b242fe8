/*
 * Shows notices stored on the device in a list, for logged-in users only. onCreate checks the
 * user's phone; without one it opens LoginActivity and leaves the list with no adapter, otherwise
 * it loads all notices once from MyNoticeDao and binds NoticeAdapter, which reads that list on
 * each call. Notices added later appear only when the activity is created again.
 */
package com.ralrizo.cusbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.db.MyNoticeDao;
import com.ralrizo.cusbus.entity.NoticeBean;
import com.ralrizo.cusbus.ui.login.LoginActivity;

import java.util.List;

public class NotificationActivity extends SecondActivity {
    private ListView mListView;
    private NoticeAdapter noticeAdapter;
    private List<NoticeBean> notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        final ImageView mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        final TextView mTitle = (TextView) findViewById(R.id.title_bar2);
        mTitle.setText(R.string.notification);
        mListView = (ListView) findViewById(R.id.listView);
        // A null phone is taken as not logged in; this activity stays beneath the login screen
        // with an empty list.
        if (CusbusApp.instance().getUserInfo().phone == null) {
            Intent intent = new Intent(NotificationActivity.this,
                    LoginActivity.class);
            startActivity(intent);
        } else {
            noticeAdapter = new NoticeAdapter();
            MyNoticeDao mnd = new MyNoticeDao(getApplicationContext());
            // Loaded before setAdapter so the adapter never sees a null list.
            notice = mnd.getAll();
            mListView.setAdapter(noticeAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Lets SecondActivity handle its own views first; the back arrow then closes this screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return NotificationActivity.this.notice.size();
        }

        @Override
        public Object getItem(int position) {
            return NotificationActivity.this.notice.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder cached in their tag; new rows inflate notice_item
            // once and cache their two text views.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.notice_item, null);
                vh = new ViewHolder();
                vh.messageTV = (TextView) convertView.findViewById(R.id.tv_notice_msg);
                vh.timeTV = (TextView) convertView.findViewById(R.id.tv_notice_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.messageTV.setText(NotificationActivity.this.notice.get(position)
                    .getMessage());
            vh.timeTV.setText(NotificationActivity.this.notice.get(position).getTime());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView messageTV;
        TextView timeTV;
    }
}
