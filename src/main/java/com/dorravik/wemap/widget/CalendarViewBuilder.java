/*
 * Creates count calendar views that share one callback, each starting on the current month.
 */
package com.dorravik.wemap.widget;

import android.content.Context;

/**
 * Makes the month views a calendar pager cycles through.
 */
public class CalendarViewBuilder {

	public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
		CalendarView[] views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, callBack);
		}
		return views;
	}

}
