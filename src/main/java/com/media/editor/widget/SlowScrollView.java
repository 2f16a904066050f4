/*
 * Scrolls horizontally and can run timed smooth scrolls through its own Scroller. It reports touch
 * states to a ScrollStateListener, which is a no-op listener until one is set. startSmoothScroll
 * starts the Scroller, and computeScroll then moves the view one frame at a time until the
 * Scroller ends. On a drag, a pending settle runnable is removed; on release it is posted again
 * through the view's Handler.
 */
package com.media.editor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class SlowScrollView extends HorizontalScrollView {
    com.media.editor.widget.SlowScrollView.ScrollStateListener scrollStateListener;
    private static final String TAG = "MyHorizontalScrollView";

    int lastScrollX = -9999999;
    /**
     * Set to DONW on each touch down and to TOUCH_SCROLL on each move; read through getScrollType.
     */
    ScrollType scrollType = ScrollType.IDLE;

    public SlowScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
        // Created on the thread that runs the constructor, normally the UI thread, so posted
        // runnables run there.
        handler = new Handler();
        scrollStateListener = new NoOpScrollListener(this);
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
        scrollStateListener = new NoOpScrollListener(this);
    }

    public SlowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        handler = new Handler();
        scrollStateListener = new NoOpScrollListener(this);
    }

    Handler handler;
    private Scroller scroller;

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame jumps to its current position and asks for
        // another frame; once it finishes, the loop stops.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }

    public ScrollType getScrollType() {
        return scrollType;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so a touch down is recognized even when those
        // bits are set.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Reported from the intercept step so the listener hears about the touch down even
            // when a child ends up handling the gesture.
            scrollType = ScrollType.DONW;
            scrollStateListener.onScrollStateChanged(scrollType);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                // touch 滚动
                scrollStateListener.onScrollStateChanged(scrollType);
                // 前一个延时去掉
                handler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // Posts the settle runnable after the finger lifts; the next move removes it
                // again.
                handler.post(scrollRunnable);
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(ScrollType scrollType);
    }

    private Runnable scrollRunnable = new ScrollSettleRunnable(this);

    public void setScrollViewStateChange(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;

    }

    public void smoothScrollTo(int x, int y, int duration) {
        // Turns an absolute target into a delta: at scrollX 100, x = 300 gives dx = 200.
        startSmoothScroll(x - getScrollX(), y - getScrollY(), duration);
    }

    public void startSmoothScroll(int dx, int dy, int duration) {
        // 开始滚动
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        // Invalidating triggers computeScroll, which drives the animation.
        invalidate();
    }

    public enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING,
        DONW,
    }
}
