/*
 * Horizontal scroll view that ignores touch scrolling until setScrollAble(true) and reports each
 * scroll change to one registered listener. A programmatic scrollTo still moves it and logs the
 * target x, so code can drive the position while the user cannot drag it.
 */
package com.media.editor.material.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.badlogic.utils.Logger2;

public class RecordHorizontalScrollView extends HorizontalScrollView {
    Handler handler = new Handler(Looper.getMainLooper());
    private ScrollChangedListener scrollChangedListener;
    /**
     * Starts false, so a newly created view does not scroll on touch.
     */
    private boolean scrollEnabled = false;

    public interface ScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    public RecordHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is held: setOnDealScrollChanged replaces it, and passing null stops
        // the reports.
        if (this.scrollChangedListener != null) {
            this.scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public RecordHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Reached only when scrollEnabled is false, so the event is reported as unhandled and
        // nothing scrolls.
        return this.scrollEnabled;
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        Logger2.i("wjw03", "RecordHorizontalScrollView-scrollTo-x->" + x);
    }

    public void setOnDealScrollChanged(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollEnabled = scrollAble;
    }
}
