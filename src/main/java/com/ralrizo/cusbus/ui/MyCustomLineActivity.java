/*
 * Lists the user's custom lines and deletes the selected ones in bulk. The activity is its own
 * ApiResultCallBack and tells replies apart by cookie: 1 carries the list, and any value of 2 or
 * more confirms the deletion of row cookie − 2. MyAdapter keeps mData and a parallel mCheckedList
 * of the same length, and editMode controls whether the row checkboxes show. The manage button
 * toggles editMode and the delete button's visibility, and delete sends one request for each
 * checked row.
 */
package com.ralrizo.cusbus.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.MyCustomResult;
import com.ralrizo.cusbus.entity.CustomLine;

import java.util.ArrayList;

public class MyCustomLineActivity extends SecondActivity implements
		ApiResultCallBack, View.OnClickListener {

	private MyAdapter mAdapter;
	private ListView mListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycustomline);
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.manage).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		// The list comes back with cookie 1.
		ApiHelper.instance().getMyCustomeLines(this, this, 1);
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(ApiResult ret, int cookie) {
		// Replies that arrive after the activity has started finishing are ignored, so no views
		// are touched.
		if (isFinishing()) {
			return;
		}
		if (cookie == 1) {
			MyCustomResult result = (MyCustomResult) ret;
			// The empty view is attached only once a reply comes in, so it does not show while the
			// list is still loading.
			mListView.setEmptyView(findViewById(R.id.empty));
			mAdapter.refreshView(result.customlines);
		} else if (cookie >= 2) {
			// cookie carries the deleted row index plus 2
			mAdapter.mData.remove(cookie - 2);
			// Removing the same index from both lists keeps the checked flags lined up with their
			// rows.
			mAdapter.mCheckedList.remove(cookie - 2);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int errCode, String msg, int cookie) {
		if (isFinishing()) {
			return;
		}
		Toast.makeText(this, "Fail:\nCode:" + errCode + "\n" + msg,
				Toast.LENGTH_SHORT).show();
		// On failure the list stays as it was, and the empty view shows if it has no rows.
		mListView.setEmptyView(findViewById(R.id.empty));
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * When true, getView shows each row's checkbox; onClick flips it.
		 */
		public boolean editMode;
		public ArrayList<CustomLine> mData;
		/**
		 * One flag per entry of mData at the same index; refreshView rebuilds it to the new
		 * length.
		 */
		public ArrayList<Boolean> mCheckedList;

		public MyAdapter(Context context) {
			editMode = false;
			mData = new ArrayList<CustomLine>();
			mInflater = LayoutInflater.from(context);
			mCheckedList = new ArrayList<Boolean>();
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_customline, null);
				holder.start = (TextView) convertView.findViewById(R.id.start);
				holder.end = (TextView) convertView.findViewById(R.id.end);
				holder.startTime = (TextView) convertView
						.findViewById(R.id.startTime);
				holder.returnTime = (TextView) convertView
						.findViewById(R.id.returnTime);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.select = (CheckBox) convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.start.setText(mData.get(position).startName);
			holder.end.setText(mData.get(position).endName);
			holder.type.setText(getString(R.string.shiftbus));
			holder.startTime.setText(mData.get(position).gooffTime);
			holder.returnTime.setText(mData.get(position).departTime);
			holder.select.setVisibility(editMode ? View.VISIBLE : View.GONE);
			// The checkbox carries its row position so that the shared listener writes to the
			// right slot even after the view is recycled.
			holder.select.setTag(new Integer(position));
			// The new listener is set before setChecked, so restoring the state writes this row's
			// own value back to its own slot rather than to the row the view showed before.
			holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					mCheckedList.set(((Integer) buttonView.getTag()).intValue(),
							isChecked);
				}
			});
			// A recycled row shows this row's own check state.
			holder.select.setChecked(mCheckedList.get(position));

			return convertView;
		}

		/**
		 * A null list is ignored. Otherwise the adapter keeps the given list itself and resets
		 * every flag to false, e.g. 3 lines give [false, false, false].
		 */
		public void refreshView(ArrayList<CustomLine> data) {
			if (data != null) {
				mData = data;

				// 清空mCheckedList
				mCheckedList.clear();
				// 全部初始化为false
				for (int i = 0; i < mData.size(); i++) {
					mCheckedList.add(false);
				}

				notifyDataSetChanged();
			}
		}
	}

	public final class ViewHolder {
		public TextView start;
		public TextView end;
		public TextView startTime;
		public TextView returnTime;
		public TextView type;
		public CheckBox select;
	}

	@Override
	public void onClick(View v) {
		// SecondActivity's click handling runs first.
		super.onClick(v);
		if (v.getId() == R.id.manage) {
			mAdapter.editMode = !mAdapter.editMode;
			mAdapter.notifyDataSetChanged();
			TextView text = (TextView) v;
			if (mAdapter.editMode) {
				text.setText(R.string.complete);
				findViewById(R.id.delete).setVisibility(View.VISIBLE);
			} else {
				text.setText(R.string.manage);
				findViewById(R.id.delete).setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.delete) {
			// Each request's cookie is its row index plus 2, e.g. row 3 sends cookie 5, which
			// onSuccess turns back into index 3.
			for (int i = (mAdapter.mData.size() - 1); i >= 0; i--) {
				// 如果checked,则delete该条记录
				if (mAdapter.mCheckedList.get(i)) {
					ApiHelper.instance().deleteCustomeLine(
							MyCustomLineActivity.this,
							MyCustomLineActivity.this, i + 2,
							mAdapter.mData.get(i).id);
				}
			}
		}
	}
}
