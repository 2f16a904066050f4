/*
 * RelativeLayout with a transparent rounded background whose whole subtree can be cut off from
 * touch. After setTouchAble(false), dispatchTouchEvent returns false without calling super, so
 * neither the layout nor any child sees the event. Every constructor starts it touchable.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.badlogic.utils.Tools;

public class EditMenuBarRl extends RelativeLayout {
    private boolean touchable;

	public EditMenuBarRl(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchable = true;
		initView();
	}

	public EditMenuBarRl(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchable = true;
		initView();
	}

	public EditMenuBarRl(Context context) {
		super(context);
		touchable = true;
		initView();
	}

	private void initView() {
		setBackground(Tools.createRoundDrawable(Color.TRANSPARENT,Color.TRANSPARENT));
	}
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(touchable){
			return super.dispatchTouchEvent( ev);
		}else{
			return false;
		}
	}

	public void setTouchAble(boolean enabled) {
		touchable = enabled;
	}
}
