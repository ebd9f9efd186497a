/*
 * A FrameLayout created from XML attributes that holds a wrap-content ProgressBar, centred by its
 * layout gravity.
 */
package com.dorravik.wemap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Busy overlay placed in layouts as pd_info: a centred spinner, shown and hidden with
 * setVisibility. It is clickable, so while shown it takes the touches meant for the views below.
 */
public class ProgressDialog extends FrameLayout {

	public ProgressDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setClickable(true);
	}

}
