/*
 * Hosts three tab pages for one device (detail, follow and track). Each page is an embedded
 * activity that receives the same serialized device from this activity's intent. Text views in the
 * layout act as the tab buttons. showTab keeps their selected state and the TabHost's current tab
 * in step. It also posts follow start and stop events on the default EventBus when tab 1 is
 * entered or left. The action button opens the settings screen with the newest copy of the device.
 */
package com.dorravik.wemap.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.event.FollowEvent;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设备信息: 详情、跟踪、轨迹三个标签页; 标题栏右侧进入设备设置
 */
@SuppressWarnings("deprecation")
public class DeviceInfoActivity extends TabActivity {

	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	@ViewInject(click = "onClickTab", id = R.id.txt_device_detail)
	TextView mDetail;

	@ViewInject(click = "onClickTab", id = R.id.txt_device_follow)
	TextView mFollow;

	@ViewInject(click = "onClickTab", id = R.id.txt_device_track)
	TextView mTrack;

	private TabHost mTabHost;
	/**
	 * Read in onCreate before any tab is added, because addTab puts it into every tab's intent.
	 */
	private DeviceBean deviceBean;
	/** 当前标签页, 1 为跟踪 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		FinalActivity.initInjectedView(this);

		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
		mBarTitle.setText(R.string.device_detail);
		mBarAction.setText(R.string.device_set);

		mTabHost = getTabHost();
		addTab("detail", DeviceDetailActivity.class);
		addTab("follow", DeviceFollowActivity.class);
		addTab("track", DeviceTrackActivity.class);
		// The caller may pass "index" to open another tab first. Because current starts at -1,
		// this first call always switches, and for index 1 it posts FOLLOW_START.
		showTab(getIntent().getIntExtra("index", 0));
	}

	private void addTab(String tag, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("device", deviceBean);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
	}

	public void onClickTab(View v) {
		// Any view other than detail or follow maps to the track tab, index 2.
		showTab(v == mDetail ? 0 : v == mFollow ? 1 : 2);
	}

	private void showTab(int index) {
		mDetail.setSelected(index == 0);
		mFollow.setSelected(index == 1);
		mTrack.setSelected(index == 2);
		// The highlights above are refreshed even when the tab is unchanged. Only a real change
		// goes on to post events and switch pages.
		if (index == current)
			return;
		// FOLLOW_STOP must be posted while current still names the old tab, so it comes before
		// current is overwritten. Example: with current 1 and index 2, it posts FOLLOW_STOP,
		// switches to track, and posts nothing else.
		if (current == 1)
			EventBus.getDefault().post(new FollowEvent(FollowEvent.STATE.FOLLOW_STOP));
		current = index;
		mTabHost.setCurrentTab(index);
		if (index == 1)
			EventBus.getDefault().post(new FollowEvent(FollowEvent.STATE.FOLLOW_START));
	}

	public void onClickHome(View v) {
		finish();
	}

	public void onClickAction(View v) {
		// 详情页的修改经 MapActivity 写回 App.hm, 优先用最新的
		DeviceBean bean = App.hm.containsKey(deviceBean.device_id) ? App.hm.get(deviceBean.device_id) : deviceBean;
		Intent intent = new Intent(this, DeviceSettingActivity.class);
		intent.putExtra("device", bean);
		startActivity(intent);
	}
}
