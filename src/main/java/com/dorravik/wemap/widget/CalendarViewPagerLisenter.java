/*
 * Keeps the few reused calendar views showing the months around the selected page.
 */
package com.dorravik.wemap.widget;

import android.support.v4.view.ViewPager;

/**
 * Page START shows this month, each page after it one month later. On a page change the page and
 * its two neighbours get their months, and the new page reports its day through changeDate.
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

	// the page DeviceTrackActivity opens the pager on
	public static final int START = 498;

	private CalendarView[] mViews;

	/** Fills the opening pages and reports the opening day at once. */
	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter) {
		mViews = adapter.getAllItems();
		// Runs the first selection directly, so changeDate fires during construction and the
		// callback must be ready by then.
		onPageSelected(START);
	}

	@Override
	public void onPageSelected(int position) {
		int n = mViews.length;
		for (int i = -1; i <= 1; i++) {
			// Adding n keeps the index non-negative. With three views and page 498, views 2, 0 and
			// 1 get offsets -1, 0 and +1, and only the middle one reports.
			mViews[(position + i + n) % n].showMonth(position + i - START, i == 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
