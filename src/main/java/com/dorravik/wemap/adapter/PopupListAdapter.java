/*
 * Shows each string of a list as one item_popup row. The list is held by reference, so the
 * caller's changes show after notifyDataSetChanged.
 */
package com.dorravik.wemap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravik.wemap.R;

import java.util.List;

/**
 * One text row per string, for popup menus.
 */
public class PopupListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<String> mList;

	public PopupListAdapter(Context context, List<String> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Recycled rows are reused, and their text is set on every bind.
		if (row == null) {
			row = mLayoutInflater.inflate(R.layout.item_popup, null);
		}
		((TextView) row.findViewById(R.id.item_text)).setText(mList.get(position));
		return row;
	}

}
