/*
 * Main screen that hosts four tab pages (map, device, message and setting) as embedded activities.
 * It switches among them from a bottom RadioGroup rather than from the TabHost's own indicators.
 * The order of the addTab calls fixes the tab indices that onCheckedChanged relies on.
 */
package com.dorravik.wemap.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dorravik.wemap.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 主界面: 地图、终端、消息、设置四个标签页, 由底部的 RadioGroup 切换
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(id = R.id.main_tab_group)
	RadioGroup mTabGroup;

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FinalActivity.initInjectedView(this);

		mTabHost = getTabHost();
		addTab("map", MapActivity.class);
		addTab("device", DeviceActivity.class);
		addTab("message", MessageActivity.class);
		addTab("setting", SettingActivity.class);

		mTabGroup.setOnCheckedChangeListener(this);
		// The listener is set first, so this initial check goes through onCheckedChanged and shows
		// tab 0.
		mTabGroup.check(R.id.main_tab_map);
	}

	private void addTab(String tag, Class<?> cls) {
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, cls)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to its position in the addTab order. An unknown id leaves the current
		// tab as it is.
		switch (checkedId) {
		case R.id.main_tab_map:
			mTabHost.setCurrentTab(0);
			break;
		case R.id.main_tab_device:
			mTabHost.setCurrentTab(1);
			break;
		case R.id.main_tab_message:
			mTabHost.setCurrentTab(2);
			break;
		case R.id.main_tab_settings:
			mTabHost.setCurrentTab(3);
			break;
		}
	}
}
