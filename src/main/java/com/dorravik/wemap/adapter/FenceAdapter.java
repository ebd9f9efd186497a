/*
 * Shows the fences handed in through setListData as swipeable rows. Each row has a screen-wide
 * content panel and an action strip beyond it that snaps open or shut on release. A row shows the
 * fence name, a comma-separated alarm summary and an on/off image for its status. Clicks on the
 * strip, the panel or the image pass the fence and its position to FenceActivity.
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
import com.dorravik.wemap.activity.FenceActivity;
import com.dorravik.wemap.bean.FenceBean;

import java.util.ArrayList;
import java.util.List;

public class FenceAdapter extends BaseAdapter implements View.OnClickListener {

	static class ViewHolder {
		public RelativeLayout content;
		public LinearLayout action;
		public HorizontalScrollView hSView;
		public TextView name;
		public TextView address;
		public ImageView checkboxOff;
	}

	private LayoutInflater mLayoutInflater;
	private FenceActivity context = null;
	/**
	 * Starts empty so that getCount returns 0 before any data arrives.
	 */
	private List<FenceBean> mFenceList = new ArrayList<FenceBean>();

	public FenceAdapter(FenceActivity context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setListData(List<FenceBean> list) {
		// The caller's list is kept by reference, not copied; passing null would make getCount
		// throw.
		mFenceList = list;
	}

	@Override
	public int getCount() {
		return mFenceList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFenceList.get(position);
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
			row = mLayoutInflater.inflate(R.layout.item_fencelist, null);
			holder.hSView = (HorizontalScrollView) row.findViewById(R.id.hsv);
			holder.content = (RelativeLayout) row.findViewById(R.id.item_fence_rly);
			holder.action = (LinearLayout) row.findViewById(R.id.ll_action);
			holder.name = (TextView) row.findViewById(R.id.tv_fence_name);
			holder.address = (TextView) row.findViewById(R.id.tv_fence_status);
			holder.checkboxOff = (ImageView) row.findViewById(R.id.checkbox_onoff);

			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			lp.width = App.mScreenWidth;

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		FenceBean fenceBean = mFenceList.get(position);

		// Position tags are refreshed on each bind because rows are reused for other fences.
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

					// A row opens only when it has been dragged at least half the strip width;
					// otherwise it slides back shut.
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

		// Closes a reused row that was left open by its previous fence.
		if (holder.hSView.getScrollX() != 0) {
			holder.hSView.scrollTo(0, 0);
		}

		holder.name.setText(context.getString(R.string.device_name, fenceBean.name));

		StringBuffer sb = new StringBuffer();
		// The summary has an entry or exit warning, then one notice channel, then the rate and the
		// limit. For example, alarm_type "1", empty by_call, non-empty by_email, rate 5 and limit
		// 3 give in_warn, email_notify, 5 followed by minute, and 3 followed by fence_rec_count,
		// joined by commas.
		if (fenceBean.alarm.alarm_type.equals("1")) {
			sb.append(context.getString(R.string.in_warn)).append(",");
		} else {
			sb.append(context.getString(R.string.out_warn)).append(",");
		}
		// Channels are checked as call, then email, then SMS, and the chain stops at the first
		// non-empty one. A fence with both call and SMS set lists only the call.
		if (!fenceBean.alarm.by_call.equals("")) {
			sb.append(context.getString(R.string.phone_notify)).append(",");
		} else {
			if (!fenceBean.alarm.by_email.equals("")) {
				sb.append(context.getString(R.string.email_notify)).append(",");
			} else {
				if (!fenceBean.alarm.by_sms.equals("")) {
					sb.append(context.getString(R.string.sms_notify)).append(",");
				}
			}
		}
		sb.append(fenceBean.alarm.rate + context.getString(R.string.minute)).append(",");
		sb.append(fenceBean.alarm.limit + context.getString(R.string.fence_rec_count));
		holder.address.setText(sb);

		// Comparing from the literal side makes a null status show as off instead of throwing.
		if ("1".equals(fenceBean.status)) {
			holder.checkboxOff.setImageResource(R.drawable.setting_on);
		} else {
			holder.checkboxOff.setImageResource(R.drawable.setting_off);
		}
		// The toggle image also carries the position, and its id tells onClick to route it to
		// onOnOffClick.
		holder.checkboxOff.setTag(position);
		holder.checkboxOff.setOnClickListener(this);

		return row;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// The fence is looked up before the id is checked, so every tagged view must hold a
		// position still inside mFenceList.
		FenceBean bean = mFenceList.get(position);

		switch (v.getId()) {
		case R.id.ll_action:
			context.onDelClick(bean, position);
			break;
		case R.id.item_fence_rly:
			context.onItemClick(bean, position);
			break;
		case R.id.checkbox_onoff:
			context.onOnOffClick(bean, position);
			break;
		default:
			break;
		}
	}

}
