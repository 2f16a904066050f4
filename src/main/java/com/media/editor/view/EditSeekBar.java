package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class EditSeekBar extends AppCompatSeekBar {

	private boolean touchable; 
	
	public EditSeekBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchable = true;
	}

	public EditSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchable = true;
	}

	public EditSeekBar(Context context) {
		super(context);
		touchable = true;
	}

	/**
	 * Returns false for every event while not touchable, so touches never reach the bar and progress
	 * changes only from code.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!touchable) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void setTouchAble(boolean enabled) {
		touchable = enabled;
	}
}
