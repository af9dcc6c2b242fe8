/*
 * Backs a city list view from SortCityInfo entries grouped by their sort key. Each row shows the
 * city name, and a section header appears above the first row of each group. Rows are recycled
 * through a holder kept in the view tag. The section indexer methods map between rows and the
 * character code of the sort key's first letter, and refreshView swaps in a new list and redraws.
 */
package com.ralrizo.cusbus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.entity.SortCityInfo;

import java.util.ArrayList;

/**
 * 城市列表适配器
 * 
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {
    private ArrayList<SortCityInfo> list = new ArrayList<SortCityInfo>();
    private LayoutInflater inflater;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it appear
     * after notifyDataSetChanged; a null list gives getCount 0.
     */
    public CityListAdapter(Context context, ArrayList<SortCityInfo> cities) {
        this.list = cities;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<SortCityInfo> getList() {
        return list;
    }

    /**
     * Scans from the top and returns the first row whose upper-cased sort key starts with the
     * character whose code equals sectionIndex, e.g. 66 finds the first "B" row; returns -1 when
     * no row matches.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).sort.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of the row's sort key as its code, so a key of "B" yields
        // 66.
        return list.get(position).sort.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortCityInfo mSortCityInfo = list.get(position);
        if (mSortCityInfo == null) {
            return null;
        }
        TempView cacheview = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, null);
            cacheview = new TempView();
            cacheview.indexTextView = (TextView) convertView.findViewById(R.id.indexTextView);
            cacheview.lineView = convertView.findViewById(R.id.lineView);
            cacheview.cityTextView = (TextView) convertView.findViewById(R.id.cityTextView);
            convertView.setTag(cacheview);
        } else {
            cacheview = (TempView) convertView.getTag();
        }

        // 与前一项首字母不同时显示分组索引
        SortCityInfo mSortCityInfoBefore = null;
        // The first row has no predecessor, so it always takes the else branch below and shows its
        // header.
        if (position > 0) {
            mSortCityInfoBefore = list.get((position - 1));
        }
        if (mSortCityInfoBefore != null) {
            if (!mSortCityInfo.sort.equals(mSortCityInfoBefore.sort)) {
                cacheview.indexTextView.setVisibility(View.VISIBLE);
                cacheview.lineView.setVisibility(View.VISIBLE);
                cacheview.indexTextView.setText(mSortCityInfo.sort);
            } else {
                // A recycled row may still show a header from its earlier position, so both header
                // views must be hidden explicitly here.
                cacheview.indexTextView.setVisibility(View.GONE);
                cacheview.lineView.setVisibility(View.GONE);
            }
        } else {
            cacheview.indexTextView.setVisibility(View.VISIBLE);
            cacheview.lineView.setVisibility(View.VISIBLE);
            cacheview.indexTextView.setText(mSortCityInfo.sort);
        }
        cacheview.cityTextView.setText(mSortCityInfo.cityNameCn);

        return convertView;
    }

    /**
     * Holds the row's child views and is stored in the row's tag, so findViewById runs only when a
     * row is first inflated.
     */
    class TempView {
        TextView indexTextView;
        View lineView;
        TextView cityTextView;
    }

    public void refreshView(ArrayList<SortCityInfo> mSortCityInfo) {
        if (mSortCityInfo == null) {
            return;
        }
        this.list = mSortCityInfo;
        this.notifyDataSetChanged();
    }

}
