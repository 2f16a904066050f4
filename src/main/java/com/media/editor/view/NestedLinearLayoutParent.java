/*
 * A vertical LinearLayout that acts as a nested scrolling parent and collapses a header by
 * scrolling itself between 0 and maxScrollY, which is 200dp. onNestedPreScroll takes a child's
 * drag while the header is still partly visible on the way up, or while the child sits at its top
 * on the way down. onNestedFling then animates the header fully hidden or fully shown through a
 * shared ValueAnimator. Every position passes through the clamping scrollTo, which also reports
 * the visible fraction of the header. fling and computeScroll offer a second, OverScroller-driven
 * path over the same range.
 */
package com.media.editor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;

public class NestedLinearLayoutParent extends LinearLayout implements NestedScrollingParent {

    /**
     * 控制最后消费位置前面部分让其先RecyclerView自己处理
     */
    private int flingChildPosition = 3;
    /**
     * The header's scroll range in pixels. It stays 0 until onFinishInflate sets it, so scrollTo
     * clamps every position to 0 before inflation finishes.
     */
    private int maxScrollY = 0;
    private OverScroller scroller;
    private View tabLayout;
    private ViewPager viewPager;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private Interpolator scrollInterpolator;

    /**
     * Created on first use and reused, so that a new fling can cancel the animation still running.
     */
    private ValueAnimator scrollAnimator;
    private float touchDownY;
    private boolean isDragging;

    public NestedLinearLayoutParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is forced to vertical whatever the XML says, because only Y is ever
        // scrolled.
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Returns an animation length in ms. With a positive velocity the distance is what remains to
     * maxScrollY, otherwise it is the current scrollY. A nonzero velocity gives 3 × distance/|v|
     * in ms: 300 px at 3000 px/s gives 3 × 100 = 300. A zero velocity gives (distance/height + 1)
     * × 150: 300 px in a 1200 px view gives 1.25 × 150 = 187.
     */
    private int computeDuration(float velocityY) {
        int distance;
        if (velocityY > 0) {
            distance = Math.abs(maxScrollY - getScrollY());
        } else {
            // This reduces to getScrollY(), the distance back to fully shown.
            distance = Math.abs(maxScrollY -(maxScrollY - getScrollY()));
        }
        final float absVelocityY = Math.abs(velocityY);
        int duration;
        if (absVelocityY > 0) {
            duration = 3 * Math.round(1000 * (distance / absVelocityY));
        } else {
            float pageDelta = (float) distance / getHeight();
            duration = (int) ((pageDelta + 1) * 150);
        }
        return duration;
    }

    /**
     * Strictly inside the range the answer is always true. At either end it depends on the sign of
     * vel: true for positive velocity at maxScrollY and for negative velocity at 0. If maxScrollY
     * is 0, the first end check wins.
     */
    public boolean canScrollFurther(float vel) {
        int scrollY = getScrollY();
        Logger2.d("wjw02", "NestedLinearLayoutParent-getAbleScrolll-scrollY->" + scrollY);
        if (scrollY < maxScrollY && scrollY > 0) {
            return true;
        } else if (scrollY == maxScrollY) {
            return vel > 0;
        } else if (scrollY == 0) {
            return vel < 0;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Each OverScroller step goes through the clamping scrollTo, and invalidate brings the
        // next computeScroll until the scroller reports it is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public int getNestedScrollAxes() {
        Logger2.d("wjw02", "-NestedLinearLayoutParent-getNestedScrollAxes->");
        return ViewCompat.SCROLL_AXIS_NONE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        maxScrollY = Tools.dp2px(getContext(), 200.0F);
        // findViewById returns null if the layout has no view with this id.
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // This starts from whether the child consumed the fling. It is replaced only for a
        // RecyclerView flinging with negative velocity.
        boolean canScroll = consumed;
        Logger2.d("wjw02", "-NestedLinearLayoutParent-onNestedFling-velocityY->" + velocityY);
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView targetRv = (RecyclerView) target;
            // True when the first laid-out child's adapter position is past flingChildPosition
            // (3). For example, position 5 gives true and the header stays where it is. Position 2
            // gives false and the header animates back open.
            boolean isAtTop = targetRv.getChildAdapterPosition(targetRv.getChildAt(0)) > flingChildPosition;
            canScroll = isAtTop;
        }
        // A fling that nobody consumed is timed as if its velocity were zero, so its speed does
        // not affect the duration.
        if (!canScroll) {
            animateScroll(velocityY, computeDuration(0), canScroll);
        } else {
            animateScroll(velocityY, computeDuration(velocityY), canScroll);
        }

        // The parent always claims the fling, whether or not an animation was started.
        return true;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // The child always gets to fling first. The parent reacts afterwards in onNestedFling.
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        Logger2.d("wjw02", "-NestedLinearLayoutParent-onNestedPreScroll-dy->" + dy);
        boolean hiddenTop = dy > 0 && getScrollY() < maxScrollY;// scrolling up while the header is not fully hidden
        // The getScrollY() >= 0 test always holds after clamping. What matters is that the target
        // cannot scroll up any further.
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            // consumed[1] takes the whole dy even when scrollTo clamps the step. For example, at
            // 590 of 600 with dy 30, the layout moves 10 px but reports 30, so the child gets none
            // of that step.
            scrollBy(0, dy);
            consumed[1] = dy;
        }

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Logger2.d("wjw02", "-NestedLinearLayoutParent-onNestedScroll-dyConsumed->" + dyConsumed);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        Logger2.d("wjw02", "-NestedLinearLayoutParent-onNestedScrollAccepted-nestedScrollAxes->" + nestedScrollAxes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 询问 NestedScrollingParent 是否要处理从 NestedScrollingChild 中传来的滑动事件,如果他处理 ,返回true,如果不处理,返回 false
     *
     * @param child 传递给onStartNestedScroll的第一个参数,就是实现 NestingChild 接口的控件
     * @param target 传递给onStartNestedScroll的第二个参数,发起嵌套操作的控件.可能是child,也可能是child内存的ViewGroup
     * @param nestedScrollAxes 用于指示在精细的水平或垂直方向的滚动
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        Logger2.d("wjw02", "-NestedLinearLayoutParent-onStartNestedScroll-nestedScrollAxes->" + nestedScrollAxes);
        Logger2.d("wjw02", "-NestedLinearLayoutParent-onStartNestedScroll-child.toString()->" + child.toString() + "-target.toString()->" + target.toString());
        // Every nested scroll is accepted, horizontal ones included. Only dy is ever acted on.
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        Logger2.d("wjw02", "-NestedLinearLayoutParent-onStopNestedScroll->");
    }

    /**
     * Keeps the vertical scroll between 0 and the header's scroll range and reports
     * the visible fraction of the header to the listener.
     *
     * @param x The new X scroll value.
     * @param y The new Y scroll value.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY + 0;
        }
        // super.scrollTo is skipped when nothing moved, but the listener below is still told on
        // every call.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (showPerListener != null) {
            // With maxScrollY 600 and y 150, per is 0.25, so the listener receives 0.75.
            float per = y / (float) maxScrollY;
            if (per < 0) {
                per = 0;
            }
            if (per > 1) {
                per = 1;
            }
            showPerListener.onShowPercent(1 - per);
        }

    }

    private ShowPercentListener showPerListener;
    public void setShowPer(ShowPercentListener listener) {
        showPerListener = listener;
    }

    public interface ShowPercentListener {
        void onShowPercent(float per);
    }


    private void animateScroll(float velocityY, int duration, boolean consumed) {

        int currentOffset = getScrollY();//当前距离
        int targetOffset = maxScrollY;//目标距离

        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.setInterpolator(scrollInterpolator);
            scrollAnimator.addUpdateListener(new ScrollAnimatorListener(this));
        } else {
            // The running animation is cancelled even when no new one starts below, so a consumed
            // downward fling just stops it.
            scrollAnimator.cancel();
        }

        // The duration is capped at 600 ms.
        scrollAnimator.setDuration(Math.min(duration, 600));
        // A zero or positive velocity always animates to fully hidden.
        if (velocityY >= 0) {
            scrollAnimator.setIntValues(currentOffset, targetOffset);
            scrollAnimator.start();
        } else if (!consumed) {
            scrollAnimator.setIntValues(currentOffset,0);
            scrollAnimator.start();
        }
    }

    /**
     * Returns the tracker to its pool and clears the field, so obtainVelocityTracker creates a
     * fresh one next time.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public void fling(int velocityY) {
        // The fling is bounded vertically to 0..maxScrollY and starts from the current scroll. A
        // positive velocity moves toward hiding the header, and computeScroll animates it.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        invalidate();
    }
}
