/*
 * monthShape gives the weekday of the 1st and the length of the month in mShowDate, and onDraw and
 * onTouchEvent share that shape to place the days and to map taps back to them. The callback
 * receives the cell size, taps and reported month changes.
 */
package com.dorravik.wemap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One month as a 7 x 6 grid of days, Sunday first, with the shown day circled. Tapping a day
 * selects it and reports it through clickDate.
 */
public class CalendarView extends View {

	public interface CallBack {
		void clickDate(CustomDate date);

		void changeDate(CustomDate date);

		void onMesureCellHeight(int cellSpace);
	}

	private CallBack mCallBack;
	private CustomDate mShowDate;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context, CallBack callBack) {
		super(context);
		mCallBack = callBack;
		mPaint.setTextAlign(Paint.Align.CENTER);
		showMonth(0, false);
	}

	/**
	 * Shows the month offset months from this one. Its day is today's day of the month, or the
	 * month's last day when it is shorter; report sends that day to changeDate.
	 */
	public void showMonth(int offset, boolean report) {
		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.DAY_OF_MONTH);
		// Moving to the 1st before adding months keeps the month step exact, and the day is
		// restored below. For example, on the 31st with offset 1 from January, this gives February
		// 1 and then day 28 in a common year.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, offset);
		int day = Math.min(today, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		mShowDate = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
		invalidate();
		if (report) {
			mCallBack.changeDate(mShowDate);
		}
	}

	// [weekday of the 1st (0 = Sunday), days in the month]
	private int[] monthShape() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mShowDate.year, mShowDate.month - 1, 1);
		return new int[] { c.get(Calendar.DAY_OF_WEEK) - 1, c.getActualMaximum(Calendar.DAY_OF_MONTH) };
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cells are square; at 700 x 480 pixels they are min(100, 80) = 80 pixels, with text size
		// 32.
		int cellSpace = Math.min(w / 7, h / 6);
		mPaint.setTextSize(cellSpace / 2.5f);
		mCallBack.onMesureCellHeight(cellSpace);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] shape = monthShape();
		float w = getWidth() / 7f;
		float h = getHeight() / 6f;
		for (int day = 1; day <= shape[1]; day++) {
			// With the 1st on a Wednesday (shape[0] = 3), day 10 lands in cell 12, which is column
			// 5, row 1.
			int cell = shape[0] + day - 1;
			float x = (cell % 7 + 0.5f) * w;
			float y = (cell / 7 + 0.5f) * h;
			if (day == mShowDate.day) {
				mPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
				canvas.drawCircle(x, y, Math.min(w, h) / 2 - 2, mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(day), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int[] shape = monthShape();
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * 6 / getHeight());
			// Reverses onDraw: a tap in column 5, row 1 with shape[0] = 3 gives day 7 + 5 - 3 + 1
			// = 10. Taps on blank cells fall outside 1..shape[1] and are ignored.
			int day = row * 7 + col - shape[0] + 1;
			if (col >= 0 && col < 7 && day >= 1 && day <= shape[1]) {
				mShowDate = new CustomDate(mShowDate.year, mShowDate.month, day);
				invalidate();
				mCallBack.clickDate(mShowDate);
			}
		}
		// Returns true for every action so the view keeps receiving the gesture through ACTION_UP.
		return true;
	}

}
