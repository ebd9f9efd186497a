/*
 * Fills a list view from the shared App.deviceList, one swipeable row per device. Each row holds a
 * screen-wide content panel and an action strip inside a horizontal scroll view, so the strip
 * stays hidden until the row is dragged sideways. When the drag is released, the row snaps fully
 * open or shut. Clicks reach onClick through the position stored in the view's tag, then go to
 * DeviceActivity as a modify or a delete.
 */
package com.dorravik.wemap.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.activity.DeviceActivity;
import com.dorravik.wemap.bean.DeviceBean;

import net.tsz.afinal.FinalBitmap;

public class DeviceAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Cached child views of one row; the holder is stored as the row's tag and read back both on
	 * reuse and by the touch listener.
	 */
	static class ViewHolder {
		public RelativeLayout content;
		public LinearLayout action;
		public HorizontalScrollView hSView;
		public TextView name;
		public TextView status;
		public TextView power;
		public ImageView image;
	}

	private LayoutInflater mLayoutInflater;
	private DeviceActivity context = null;
	private FinalBitmap mLoader;

	public DeviceAdapter(DeviceActivity context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		// Decoded photos are capped at App.IMG_WIDTH_HEIGHT in both directions, and the same
		// drawable shows while loading and after a failure.
		mLoader = FinalBitmap.create(context);
		mLoader.configBitmapMaxHeight(App.IMG_WIDTH_HEIGHT);
		mLoader.configBitmapMaxWidth(App.IMG_WIDTH_HEIGHT);
		mLoader.configLoadingImage(R.drawable.loading_default);
        mLoader.configLoadfailImage(R.drawable.loading_default);
	}

	@Override
	public int getCount() {
		// Count and items are read from App.deviceList on every call, so rows show whatever that
		// list holds at bind time.
		return App.deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return App.deviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup arg2) {
		ViewHolder holder = null;
		if (row == null) {
			holder = new ViewHolder();
			row = mLayoutInflater.inflate(R.layout.item_devicelist, null);
			holder.hSView = (HorizontalScrollView) row.findViewById(R.id.hsv);
			holder.content = (RelativeLayout) row.findViewById(R.id.item_device_rly);
			holder.action = (LinearLayout) row.findViewById(R.id.ll_action);
			holder.image = (ImageView) row.findViewById(R.id.iv_device_photo);
			holder.name = (TextView) row.findViewById(R.id.tv_device_name);
			holder.status = (TextView) row.findViewById(R.id.tv_device_status);
			holder.power = (TextView) row.findViewById(R.id.tv_device_power);

			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			// Making the content panel as wide as the screen pushes the action strip past the
			// right edge, so only a swipe reveals it.
			lp.width = App.mScreenWidth;

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		DeviceBean deviceBean = App.deviceList.get(position);
		
		mLoader.display(holder.image, deviceBean.head_icon);
		// Any value other than "1" shows as offline; a null online field would throw here.
		if (deviceBean.online.equals("1")) {
			String str = context.getString(R.string.device_online);
			holder.status.setText(context.getString(R.string.device_status, str));
		} else {
			String str = context.getString(R.string.device_offline);
			holder.status.setText(context.getString(R.string.device_status, str));
		}
		// The power value gets a percent sign before formatting, so 80 becomes "80%".
		holder.power.setText(context.getString(R.string.device_power, deviceBean.status.power + "%"));

		// Tags are set on every bind, not only on inflate, because a reused row may now show a
		// different position.
		holder.action.setTag(position);
		holder.action.setOnClickListener(this);
		holder.content.setTag(position);
		holder.content.setOnClickListener(this);

		row.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isConsume = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					ViewHolder holder = (ViewHolder) v.getTag();
					int hinderX = holder.hSView.getScrollX(); // 已经卷起的宽度
					int actionWidth = holder.action.getWidth(); // 下边按钮的总宽度

					// With a 200-pixel strip, a release at scroll 99 is below 100 and closes the
					// row, while 100 or more opens it to 200. Only ACTION_UP is consumed; other
					// actions return false.
					if (hinderX < actionWidth / 2) { // 关闭按钮
						holder.hSView.smoothScrollTo(0, 0);// currentItemToDefault
					} else {// 打开按钮
						holder.hSView.smoothScrollTo(actionWidth, 0);// currentItemToEnd
					}
					isConsume = true;
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				}

				return isConsume;
			}
		});

		// A reused row may still be open from its previous device, so it is closed without
		// animation.
		if (holder.hSView.getScrollX() != 0) {
			holder.hSView.scrollTo(0, 0);
		}

		holder.name.setText(context.getString(R.string.device_name, deviceBean.nick_name));

		return row;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();

		// The view id decides whether the tagged device is edited or deleted.
		switch (v.getId()) {
		case R.id.item_device_rly:
			context.modifyDevice(App.deviceList.get(index));
			break;
		case R.id.ll_action:
			context.delDevice(App.deviceList.get(index));
			break;
		}

	}

}
