/*
 * Stores a date and computes its weekday once, in the constructor; week is not recomputed if the
 * fields change later.
 */
package com.dorravik.wemap.widget;

import java.util.Calendar;

/**
 * A calendar day. month is 1-12; week is the day of the week, 0 = Sunday to 6 = Saturday.
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;
	public int week;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months start at 0, and clear drops the current time fields first.
		c.set(year, month - 1, day);
		week = c.get(Calendar.DAY_OF_WEEK) - 1;
	}

}
