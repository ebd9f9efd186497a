/*
 * Shows the about-us screen in a title bar with a home button. Fields marked @ViewInject are bound
 * by afinal, and home just finishes the screen. onSuccess overrides the BaseActivity hook to open
 * MainActivity and close this screen. onAbnormal only defers to the parent.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wemap.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AboutActivity extends BaseActivity{
	
	@ViewInject(id=R.id.actionbar_title)
	TextView mBarTitle;
	
	@ViewInject(click="onClickAction",id=R.id.actionbar_action)
	TextView mBarAction;
	
	@ViewInject(click="onClickHome",id=R.id.actionbar_home)
	ImageView mBarHome;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// Injection looks views up by id in the inflated layout, so it must follow setContentView;
		// otherwise the annotated fields stay null.
		FinalActivity.initInjectedView(this);
		
		mBarTitle.setText(R.string.about_us);
	}
	
	
	/**
	 * actionbar 点击事件
	 * @param v
	 */
	public void onClickHome(View v){
		finish();
	}
	/**
	 * 马上体验
	 * @param v
	 */
	public void onClickExperience(View v){
		
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}
		
}
