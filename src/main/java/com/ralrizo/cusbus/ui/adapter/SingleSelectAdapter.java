/*
 * Base adapter that keeps at most one row selected through a CheckBox with id select in each row.
 * getView only wires that checkbox, so a subclass must inflate the row and pass it in. Checking a
 * box records its position and redraws the list, so every other row renders unchecked. setData and
 * refreshView replace the data and clear the selection.
 */
package com.ralrizo.cusbus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralrizo.cusbus.R;

import java.util.ArrayList;

/**
 * 支持单选的ListAdapter，可继承该类。继承该类需要要将元素的资源的checkbox的ID设为R.id.select
 */
public class SingleSelectAdapter<T> extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {

	public ArrayList<T> mData = new ArrayList<T>();
	protected LayoutInflater mInflater;
	/**
	 * Position of the checked row, or -1 when none is selected.
	 */
	private int mSelected = -1;

	public SingleSelectAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<T> data) {
		mData = data;
		mSelected = -1;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getSelectedItemPosition() {
		return mSelected;
	}

	public T getSelectedItem() {
		if (mData.size() == 0) {
			return null;
		}
		int pos =getSelectedItemPosition();
		if(pos<0){
			return null;
		}else{
			return mData.get(getSelectedItemPosition());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row must already be inflated by a subclass, because this method never creates one.
		assert (convertView != null);

		CheckBox select = (CheckBox) convertView.findViewById(R.id.select);
		select.setVisibility(View.VISIBLE);
		select.setOnCheckedChangeListener(this);
		// The position is stored in the tag so onCheckedChanged can tell which row was checked.
		select.setTag(new Integer(position));
		select.setChecked(mSelected == position ? true : false);

		return convertView;
	}

	public void refreshView(ArrayList<T> data) {
		if (data == null) {
			return;
		}
		this.setData(data);
		this.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			mSelected = (Integer) buttonView.getTag();
			notifyDataSetChanged();
		}
	}
}
