/*
 * Binds a list of alert messages to item_messagelist rows. Row views are reused through a
 * ViewHolder kept in each row's tag. Head icons load asynchronously through a FinalBitmap instance
 * set up in the constructor with a size cap and one placeholder for both loading and failure. The
 * data list starts empty, so getCount is 0 until setDataList supplies one.
 */
package com.dorravik.wemap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.MessageBean;

import net.tsz.afinal.FinalBitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Alert rows: the device's head icon and name, the alert text with its time, and the address.
 */
public class MessageAdapter extends BaseAdapter {

	static class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView type;
		public TextView address;
	}

	private LayoutInflater mLayoutInflater;
	private Context context = null;
	private FinalBitmap mLoader;
	/**
	 * One formatter is shared by all rows and is used only from getView.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private List<MessageBean> mMessageList = new ArrayList<MessageBean>();

	public MessageAdapter(Context context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		mLoader = FinalBitmap.create(context);
		// Decoded head icons are capped at App.IMG_WIDTH_HEIGHT in both width and height.
		mLoader.configBitmapMaxHeight(App.IMG_WIDTH_HEIGHT);
		mLoader.configBitmapMaxWidth(App.IMG_WIDTH_HEIGHT);
		mLoader.configLoadingImage(R.drawable.loading_default);
		mLoader.configLoadfailImage(R.drawable.loading_default);
	}

	/**
	 * Keeps the caller's list itself; the caller notifies the adapter after changing it.
	 */
	public void setDataList(List<MessageBean> list) {
		mMessageList = list;
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row stores its holder as the tag and a recycled row hands it back, so findViewById
		// runs once per row view.
		if (row == null) {
			holder = new ViewHolder();
			row = mLayoutInflater.inflate(R.layout.item_messagelist, null);
			holder.image = (ImageView) row.findViewById(R.id.iv_device_photo);
			holder.name = (TextView) row.findViewById(R.id.tv_device_name);
			holder.type = (TextView) row.findViewById(R.id.tv_message_type);
			holder.address = (TextView) row.findViewById(R.id.tv_message_address);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		MessageBean bean = mMessageList.get(position);
		// Every view is set on every bind so that a recycled row never shows the previous
		// message's data.
		mLoader.display(holder.image, bean.head_icon);
		holder.name.setText(context.getString(R.string.device_name, bean.nick_name));
		// t is the alert time in milliseconds; an empty one shows no time, as on the map screens
		if (bean.t == null || bean.t.equals("")) {
			holder.type.setText(bean.msg);
		} else {
			// Two spaces separate the alert text from its time, which is formatted as yyyy-MM-dd
			// HH:mm.
			holder.type.setText(bean.msg + "  " + dateFormat.format(new Date(Long.parseLong(bean.t))));
		}
		holder.address.setText(context.getString(R.string.address) + bean.addr);
		return row;
	}

}
