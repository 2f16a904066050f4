/*
 * A RelativeLayout that, once enabled, hands touches to an EdgeDragHelper tracking the left edge.
 * Each horizontal position the helper reports becomes a translation of the registered views plus a
 * progress value for listeners. The helper's callback drives updateOffset during drags and
 * settling, onViewReleased picks a settle target, and computeScroll keeps the settle running frame
 * by frame. Every touch-down is also reported to Fragment_Edit_RootViewRelate.markUndoRedoStart,
 * whether or not swiping is enabled. Swiping starts disabled until setEnable(true) is called.
 */
package com.media.editor.flowWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.media.editor.fragment.Fragment_Edit_RootViewRelate;

import java.util.ArrayList;
import java.util.List;

public class FreeSwipeLayout extends RelativeLayout {
    public static final int FLAG_NONE = 0;

    public static final int FLAG_LEFT = 1;
    public static final int FLAG_LEFT_ALT = 1;
    public static final int FLAG_RIGHT = 2;
    public static final int FLAG_BOTH = 3;

    /**
     * Fraction of the width past which a release with zero horizontal velocity completes the
     * swipe.
     */
    private static final float DEFAULT_SETTLE_THRESHOLD = 0.4f;

    public interface SwipeListener {
        void onSwipeProgress(float progress);

        void onSwipeStateChanged(int state);

        void onSwipeSettled(int state);
    }

    public interface ExtraMotionListener {
        void onMotionEvent(MotionEvent event);
    }

    private EdgeDragHelper dragHelper;
    private List<View> attachedViews;
    private List<SwipeListener> swipeListeners;
    private int scrollState;
    /**
     * These cached sizes let updateOffset skip iteration while the lists are still null.
     */
    private int attachedViewCount;
    private int listenerCount;
    private float offset;
    private float progress;
    private float settleThreshold = DEFAULT_SETTLE_THRESHOLD;
    /**
     * Settle target used when a release does not complete the swipe.
     */
    int leftBound;
    private int rangeEnd;
    int scrollX;
    private Drawable leftDrawable, rightDrawable;
    /**
     * Passed as both the start and end y when settling, so settling moves only horizontally.
     */
    private int settleY;

    private boolean enabled = false;

    public FreeSwipeLayout(Context context) {
        this(context, null);
    }

    public FreeSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        this.dragHelper = EdgeDragHelper.create(this, new SwipeCallback());
        this.dragHelper.setEdgeTrackingEnabled(FLAG_LEFT);
        this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutLeftSyncListener(this));
    }

    public void removeAttachedView(View view) {
        if (attachedViews == null) return;
        attachedViews.remove(view);
        attachedViewCount = attachedViews.size();
    }

    public void addAttachedView(View view) {
        //添加跟随滑动的View
        if (attachedViews == null) {
            attachedViews = new ArrayList<>();
        }
        attachedViews.add(view);
        attachedViewCount = attachedViews.size();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (swipeListeners == null) {
            swipeListeners = new ArrayList<SwipeListener>();
        }
        swipeListeners.add(listener);
        listenerCount = swipeListeners.size();
    }

    public void removeSwipeListener(SwipeListener listener) {
        if (swipeListeners == null) return;
        swipeListeners.remove(listener);
        listenerCount = swipeListeners.size();
    }

    /**
     * Called for each drag step and settle step; top is ignored. Progress is the fraction of the
     * width travelled, e.g. left 300 on a 1000-px layout gives 0.3.
     */
    public void updateOffset(int left, int top) {
        scrollX = left;
        if (attachedViewCount > 0) {
            for (View view : attachedViews) {//让跟随的View以同样的速度移动
                view.setTranslationX(scrollX);
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
        progress = Math.abs(scrollX / (float) getWidth());

        if (listenerCount > 0) {
            for (SwipeListener listener : swipeListeners) {
                listener.onSwipeProgress(progress);
            }
        }

        // Fires on each update at or beyond the full width, passing state 3.
        if (progress >= 1 && listenerCount > 0) {
            for (SwipeListener listener : swipeListeners) {//滑动完毕
                listener.onSwipeSettled(3);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any child or the drag helper sees the event, and regardless of enabled.
        if ( ev.getAction() == MotionEvent.ACTION_DOWN) {
            Fragment_Edit_RootViewRelate.markUndoRedoStart();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, the layout behaves like a plain RelativeLayout.
        if (!enabled) return super.onInterceptTouchEvent(ev);
        // Any exception from the helper is logged, and the event is then not intercepted.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return super.onTouchEvent(event);
        try {
            // Returning true keeps the rest of the gesture coming here. If the helper throws,
            // false is returned and the extra listener is skipped.
            dragHelper.processTouchEvent(event);
            if (extraMotionListener != null) {
                extraMotionListener.onMotionEvent(event);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Offset is non-negative only while progress is at most 1, so settling is no longer driven
        // once the position passes the full width.
        offset = 1 - progress;

        // Each frame in which the helper reports more settling schedules another computeScroll.
        if (offset >= 0 && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setEdgeDrawable(Drawable drawable, int flags) {
        // Only the left bit is honored, so FLAG_BOTH also sets the left drawable and FLAG_RIGHT
        // alone stores nothing.
        if ((flags & FLAG_LEFT) != 0) {
            leftDrawable = drawable;
        }
        invalidate();
    }

    public void setDrawableRes(int resId, int flags) {
        setEdgeDrawable(getResources().getDrawable(resId), flags);
    }

    private class SwipeCallback implements EdgeDragHelper.DragCallback {
        @Override
        public void onEdgeTouched(int edgeFlags) {
            if (listenerCount > 0) {
                // The helper's edge flags are forwarded as the state argument.
                for (SwipeListener listener : swipeListeners) listener.onSwipeStateChanged(edgeFlags);
            }
        }

        @Override
        public void onDragStateChanged(int state) {
            if (listenerCount > 0) {
                // Drag state changes reach listeners through onSwipeSettled, not
                // onSwipeStateChanged.
                for (SwipeListener listener : swipeListeners) listener.onSwipeSettled(state);
            }
        }

        @Override
        public void setViewPosition(int left, int top) {
            updateOffset(left, top);
        }

        @Override
        public void onEdgeDragged(int left, int top) {
            updateOffset(left, top);
        }

        @Override
        public void onViewReleased(float xvel, float yvel) {
            int childWidth = getWidth();
            int left = leftBound;
            // Reads as xvel > 0 || (xvel == 0 && progress > settleThreshold). Any rightward fling
            // completes the swipe, a stop past 40 percent completes it, and a leftward fling
            // returns to leftBound. With width 1000 and a stop at 450, progress 0.45 settles at
            // 1000.
            if (xvel > 0 || xvel == 0 && progress > settleThreshold) {
                left = childWidth;
            }

            // Settles from the current x to the chosen x at an unchanged y.
            dragHelper.settleCapturedViewAt(scrollX, settleY, left, settleY);
            invalidate();
        }

        @Override
        public int getViewTop() {
            return rangeEnd;
        }

        @Override
        public int getViewLeft() {
            return scrollX;
        }

        @Override
        public int getEdgeRangeHorizontal() {
            return 1;
        }

        @Override
        public int getEdgeRangeVertical() {
            return 0;
        }
    }

    private ExtraMotionListener extraMotionListener;

    /**
     * Sets a listener that receives the {@code MotionEvent}s handled while swiping is enabled.
     */
    public void setOnExtraMotionEventListener(ExtraMotionListener listener) {
        this.extraMotionListener = listener;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }
}
