/*
 * A vertical LinearLayout that scrolls its own content between offset 0 and topViewHeight in
 * response to fling velocities. startFling runs two OverScrollers from the current offset: the one
 * bounded at topViewHeight drives scrolling frame by frame in computeScroll, and the other,
 * bounded at twice that, has its velocity sampled while the first runs. When the bounded fling
 * stops and the offset has reached topViewHeight, 0.75 of the starting velocity is passed to the
 * RecyclerFlingCallback set by setRvFling. onOutFling runs only the bounded fling, with no
 * hand-off. Every scroll passes through the clamping scrollTo override.
 */
package com.media.editor.mainedit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;

public class NestedRelativeLayoutParent extends LinearLayout implements FlingContract.FlingListener {
    /**
     * Upper bound of the scroll offset in pixels. It is 340dp after inflation, and
     * setTopViewHeight can replace it.
     */
    private int topViewHeight;
    private ValueAnimator animator;
    private RecyclerFlingCallback flingCallback;
    private int flingCount = 3;
    private boolean scrollEnabled = false;
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    private OverScroller longScroller;
    private Interpolator interpolator;
    private ViewPager viewPager;
    int tabHeight;
    private int touchSlop;
    private int maxFlingVelocity, minFlingVelocity;

    float longVelocity;
    float lastVelocity;
    /**
     * computeScroll does nothing unless this is set; startFling and onOutFling set it.
     */
    boolean flinging = false;
    /**
     * Marks a pending velocity hand-off to flingCallback for when the bounded fling ends; cleared
     * when that hand-off runs or a fling is stopped.
     */
    boolean longFlinging = false;

    public NestedRelativeLayoutParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        longScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }


    /**
     * 创建VelocityTracker对象
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 回收VelocityTracker对象
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void startFling(int velocityY) {
        Logger2.d("fling02", "-NestedLinearLayoutParent-fling-getScrollY()->" + getScrollY() + "-velocityY->" + velocityY);
        // X stays at 0 and Y may range over 0..topViewHeight, so this fling ends at the scroll
        // bound.
        scroller.fling(0, getScrollY(),  0, velocityY, 0, 0, 0, topViewHeight);

        // The same fling with twice the bound, so it keeps moving where the bounded one is cut off
        // at topViewHeight; computeScroll copies its current velocity into longVelocity.
        longScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight*2);
        // The starting velocity is kept because the RecyclerView hand-off is computed from it, not
        // from the velocity left at the end.
        lastVelocity=velocityY;
        // Invalidating schedules a redraw, which calls computeScroll and starts the per-frame
        // loop.
        invalidate();

        flinging = true;
        longFlinging = true;
    }

    public void resetScroll() {
        // Clearing flinging stops computeScroll from applying the bounded scroller, so the jump to
        // 0 is not overwritten by a fling still in progress.
        flinging = false;
        longFlinging = false;
        longScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    public void scrollToTop(){
        flinging = false;
        longFlinging = false;
        longScroller.forceFinished(true);
        // Jumps to the largest offset that scrollTo allows.
        scrollTo(0, topViewHeight);
        Logger2.d("mtest","scrollToTop mTopViewHeight: "+topViewHeight);
    }

    @Override
    public void computeScroll() {
        if (flinging) {
            boolean mark = scroller.computeScrollOffset();
            boolean mark_long = longScroller.computeScrollOffset();
            float currVelocity_long = longScroller.getCurrVelocity();

            Logger2.d("fling02", "-NestedLinearLayoutParent-computeScroll-mark->" + mark);
            Logger2.d("fling02", "-NestedLinearLayoutParent-computeScroll-mScroller.getCurrVelocity()->" +
                    scroller.getCurrVelocity() + "-mScroller.getCurrY()->" + scroller.getCurrY()+"-mScroller_long.getCurrVelocity()->"+currVelocity_long);

            // While the bounded fling still has speed, copy its Y, record the long scroller's
            // velocity, and invalidate to get the next frame.
            if (mark && scroller.getCurrVelocity() > 0) {
                longVelocity=currVelocity_long;
                scrollTo(0, scroller.getCurrY());
                invalidate();
            } else {
                Logger2.d("fling02", "-NestedLinearLayoutParent-computeScroll-mark_long->" + mark_long+"-fling_long_start->"+longFlinging+"-fling_start->"+flinging);
                if(longFlinging){
                    try {
                        int currVelocity_long_int=(int)longVelocity;
                        Logger2.d("fling02", "-NestedLinearLayoutParent-computeScroll-next-in--nextVelocity->"+(int)(0.75f*currVelocity_long_int)+"-currVelocity->"+currVelocity_long_int);
                        //RecyclerView 惯性滚动
                        float lastVelocity_F=lastVelocity;
                        // Example: a fling started at 4000 px/s hands 3000 px/s to the
                        // RecyclerView.
                        int lastVelocity_int=(int)(0.75f*lastVelocity);
                        // scrollTo clamps to topViewHeight, so this holds only when the fling has
                        // scrolled fully to the bound; a fling that stopped short hands nothing
                        // on.
                        if (getScrollY() >= topViewHeight){
                            flingCallback.flingRecyclerView(0, lastVelocity_int);
                        }
                        // Clearing both flags ends the loop, so each startFling hands velocity on
                        // at most once.
                        flinging = false;
                        longFlinging = false;
                        longScroller.forceFinished(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    flinging = false;
                    longFlinging = false;
                    longScroller.forceFinished(true);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Default scroll bound before any setTopViewHeight call; the sizes are converted from dp
        // so they scale with density.
        topViewHeight = Tools.dp2px(getContext(), 340.0F);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabHeight = Tools.dp2px(getContext(), 48.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: y = -20 becomes 0, and topViewHeight + 50 becomes topViewHeight; starting a
        // fling at an out-of-range offset is not possible.
        if (y < 0) {
            y = 0;//滑动的最小距离，最小是0
        }
        if (y > topViewHeight) {
            y = topViewHeight;//滑动的最大距离，最大就是上面那个View的高度。
        }
        if (y != getScrollY()) {//偏移量不同时才滑动
            super.scrollTo(x, y);
        }
    }

    public interface RecyclerFlingCallback {
        void flingRecyclerView(int vx, int vy);
    }

    public void setRvFling(RecyclerFlingCallback recyclerFlingCallback) {
        this.flingCallback = recyclerFlingCallback;
    }

    /**
     * The argument is in dp. Values of 255 or less are ignored and the previous height is kept;
     * for example, 300 sets dp2px(300).
     */
    public void setTopViewHeight(int dp) {
        if (dp > 255) {
            topViewHeight = Tools.dp2px(getContext(), (float) dp);
        }
        Logger2.d("mtest","setTopViewHeight heightDp: "+dp);
    }

    @Override
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public void onOutFling(int vx, int vy) {
        Logger2.d("fling02","-NestedLinearLayoutParent-outFling-velocityY->"+vy);
        // Only the bounded fling starts and longFlinging is cleared, so when it ends computeScroll
        // stops without calling flingCallback.
        scroller.fling(0, getScrollY(),  0, vy, 0, 0, 0, topViewHeight);
        invalidate();
        flinging = true;
        longFlinging = false;
    }
}
