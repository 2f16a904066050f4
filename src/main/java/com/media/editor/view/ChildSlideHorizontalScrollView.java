package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SlideHorizontalScrollView placed inside a scrolling list item: while a finger is on it the
 * parents may not take the gesture, so the list does not scroll away under a horizontal drag.
 */
public class ChildSlideHorizontalScrollView extends SlideHorizontalScrollView {

    public ChildSlideHorizontalScrollView(Context context) {
        super(context);
    }

    public ChildSlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildSlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
