/*
 * Builds two NumberPickers in a row, labels their values with two-digit strings and forwards any
 * wheel change to one listener as the full hour and minute.
 */
package com.dorravik.wemap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Hour (0-23) and minute (0-59) wheels side by side, starting at the current time.
 */
public class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	public interface OnChangeListener {
		void onChange(int hourOfDay, int minute);
	}

	private NumberPicker mHour;
	private NumberPicker mMinute;
	private OnChangeListener mListener;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar c = Calendar.getInstance();
		mHour = addPicker(23, c.get(Calendar.HOUR_OF_DAY));
		mMinute = addPicker(59, c.get(Calendar.MINUTE));
	}

	private NumberPicker addPicker(int max, int value) {
		// 两位显示: 0 -> "00"
		String[] names = new String[max + 1];
		// One label per value from 0 to max, so the array length matches the picker range, as
		// setDisplayedValues expects.
		for (int i = 0; i <= max; i++) {
			names[i] = String.format("%02d", i);
		}
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setDisplayedValues(names);
		// Set after the range so the value falls within 0..max.
		picker.setValue(value);
		// wheels only, no keyboard editing
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		// Both pickers share this object as their change listener.
		picker.setOnValueChangedListener(this);
		addView(picker);
		return picker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Both wheels are read and reported together, whichever one moved; nothing is sent before
		// a listener is set.
		if (mListener != null) {
			mListener.onChange(getHourOfDay(), getMinute());
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	public int getHourOfDay() {
		return mHour.getValue();
	}

	public void setHourOfDay(int hour) {
		mHour.setValue(hour);
	}

	public int getMinute() {
		return mMinute.getValue();
	}

	public void setMinute(int minute) {
		mMinute.setValue(minute);
	}

}
