/*
 * Presents a fixed 1000 pages to a ViewPager while cycling through a small array of views.
 */
package com.dorravik.wemap.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Many pages over a few views: page i shows views[i % views.length], so the views are reused
 * while paging (at most three pages are attached at once, so there must be at least three views).
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {

	private V[] views;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
	}

	public V[] getAllItems() {
		return views;
	}

	@Override
	public int getCount() {
		// Fixed page count; an opening page near the middle, such as 498, leaves room to swipe
		// either way.
		return 1000;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views[position % views.length];
		// A view can have only one parent, so the array must be long enough that no view is
		// attached twice.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
