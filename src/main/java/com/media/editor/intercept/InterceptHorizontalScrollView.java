/*
 * Horizontal scroll view whose touch dispatch consults an InterceptFragment. When a pointer goes
 * down, the gesture is refused if the selected duration already covers the whole clip and the
 * current position is at or before the start. Otherwise the fragment's seek override is cleared
 * before normal dispatch. scrollToTime stores a target time and runs a ScrollStopRunnable
 * synchronously.
 */
package com.media.editor.intercept;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.media.editor.view.SlideHorizontalScrollView;

public class InterceptHorizontalScrollView extends SlideHorizontalScrollView {
    public InterceptHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptHorizontalScrollView(Context context) {
        super(context);
    }

    InterceptFragment dataController;

    public void setData(InterceptFragment dataController) {
        this.dataController = dataController;
    }

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     *
     * @param lTimer 指定滚到的时间
     */
    public void scrollToTime(long lTimer) {
        targetTime = lTimer;
        scrollRunnable.run();
        // Set only after the runnable has run synchronously, so that run still sees the previous
        // value.
        lastScrollX = -1;
    }

    int lastScrollX;
    long targetTime;
    private Runnable scrollRunnable = new ScrollStopRunnable(this);


    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Masking drops the pointer-index bits, so a second finger's ACTION_POINTER_DOWN also
        // matches.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_POINTER_DOWN) {
            try {
                if (dataController != null)
                    if (dataController.getSelectedDuration() >= dataController.clipDuration && dataController.getCurrentPosition() <= 0) {
                        // Returning false here handles nothing, so the rest of the gesture does
                        // not reach this view or its children.
                        return false;
                    }
            } catch (Exception e) {
                // A failing controller call is only printed; dispatch still continues.
                e.printStackTrace();
            }
            try {
                if (dataController != null) {
                    dataController.clearSeekOverride();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);

    }
}
