/*
 * Horizontal scroll view that lets its single child be dragged past either edge and then animates
 * it back. onTouchEvent passes each event to handleDrag before the normal scrolling runs. At an
 * edge, the first move records the child's resting bounds and later moves shift the child's layout
 * by half the finger travel; on release, springBack animates from the current left back to the
 * recorded one. The recorded bounds double as the displaced flag, so they are cleared after each
 * spring-back and the next drag starts fresh.
 */
package com.media.editor.material.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带回弹效果的HorizontalScrollView
 *
 * 滑动到左右边缘时继续拖动会拉伸内部View, 松手后弹回原位.
 */
public class RebounceHorizontalScrollView extends HorizontalScrollView {

    private static final float SPRING_RATIO = 0.5f   ;
    private static final int MIN_SAMPLE_COUNT = 2; // 用于计算滑动距离的最小点个数
    private static final int SCREEN_WIDTH_PX = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());

    long touchStartTime;

    /**
     * Assigned only in onFinishInflate, so it stays null when the view is built in code, and
     * dragging is then skipped.
     */
    View innerView;

    // 上次记录的触摸点
    private float lastToucheX;
    // 正常时,内部View的边界
    private Rect normalBounds = new Rect();

    private List<ScrollSample> samples = new ArrayList<>();

    public RebounceHorizontalScrollView(Context context) {
        this(context, null);
    }

    public RebounceHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RebounceHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0){
            innerView = getChildAt(0);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (innerView != null){
           handleDrag(ev);
        }
        return super.onTouchEvent(ev);

    }

    private void handleDrag(MotionEvent ev){

        // getAction() is unmasked, so secondary-pointer down and up events carry pointer bits and
        // fall to the default branch.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastToucheX = ev.getX();

                break;

            case MotionEvent.ACTION_MOVE:
                // The delta is the finger travel cast to int and then halved: previous x 100 and
                // current x 93 give 7 / 2 = 3, which shifts the child's left and right edges 3
                // pixels to the left; a move to the right gives a negative delta.
                float moveX = ev.getX();
                // 计算手指移动距离(减半)
                int deltaX = (int) (lastToucheX - moveX) / 2;
                lastToucheX = moveX;
                // 处于边缘,拉伸
                if (isAtEdge()) {
                    if (normalBounds.isEmpty()) {// 如果位置初始值为空, 就设置下初始值.
                        // This first edge move only records the resting bounds and does not shift
                        // the child.
                        normalBounds.set(innerView.getLeft(), innerView.getTop(), innerView.getRight(), innerView.getBottom());
                        Logger2.d("mtest","inner.getLeft(): "+innerView.getLeft()+"  inner.getRight()"+innerView.getRight() );
                    } else {// 如果位置初始值不为空,直接拉伸.
                         Logger2.d("mtest","layout 前  deltX: "+deltaX+"  inner.getLeft(): "+innerView.getLeft()+"  inner.getRight()"+innerView.getRight() );
                        innerView.layout(
                                innerView.getLeft() - deltaX,
                                innerView.getTop(),
                                innerView.getRight() - deltaX,
                                innerView.getBottom()
                        );
                        Logger2.d("mtest","layout 后  deltX: "+deltaX+"  inner.getLeft(): "+innerView.getLeft()+"  inner.getRight()"+innerView.getRight() );
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

                // 如果有移动,那么反弹回去
                if (hasDisplacement()) {
                    springBack();
                }
                break;

            default:
                break;
        }

    }

    /**
     * 根据最后两次记录点来估算惯性滑动距离
     */
    private void estimateFlingDistance() {
        // Needs at least the last two samples; the position gap between them divides the last
        // delta to give acc, and the estimated distance is only logged.
        if (samples.isEmpty() || samples.size() < MIN_SAMPLE_COUNT) {
            return;
        }
        int lastIndex = samples.size() - 1;
        ScrollSample lastAc = samples.get(lastIndex);
        ScrollSample nearLastAc = samples.get(lastIndex -1 );

        if (Math.abs(lastAc.delta - nearLastAc.delta)>3){
            Logger2.w("mtest","lastAc.delT： "+lastAc.delta+"  nearLastAc.delT： "+nearLastAc.delta );
        }
        int s_yj = nearLastAc.position - lastAc.position;

        float acc = lastAc.delta *1.0f  /  s_yj;
        float s = lastAc.position * acc - s_yj *1.0f / lastAc.delta * acc * acc / 2 ;
        Logger2.d("mtest","calculate  s: " + s);
    }

    /**
     * 是否处于左右边缘
     */
    private boolean isAtEdge() {

        // 最大滑动量
        int offset = innerView.getMeasuredWidth() - getWidth();
        // 实际滑动量
        int scrollX = getScrollX();

        Logger2.d("mtest"    , "getWidth: " + getWidth() + "  offset=" + offset + ";scrollX=" + scrollX );

        // Example: a child 1500 px wide in a 1080 px view gives an offset of 420, so scrollX 0 or
        // 420 counts as an edge.
        return scrollX == 0 || scrollX == offset;
    }

    /**
     * 是否发生了位移
     */
    public boolean hasDisplacement() {
        return !normalBounds.isEmpty();
    }

    /**
     * 动画执行
     */
    public void springBack() {

        Logger2.d("mtest", "animation from  inner.getLeft() : " + innerView.getLeft() + "  to  normal.left: " + normalBounds.left);
        int from = innerView.getLeft();
        int to = normalBounds.left;
        // 弹回动画
       ValueAnimator animator = ValueAnimator.ofInt( from , to );
        // The duration in milliseconds equals the pixel distance, so 60 px back takes 60 ms, and
        // it is 0 when nothing moved.
        animator.setDuration(Math.abs(from-to ));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ScrollAnimationListener(this));
        animator.start();
        // Cleared right after start rather than when the animation ends, so a new drag can record
        // fresh bounds at once.
        normalBounds.setEmpty();
    }

    /**
     * 滑动一帧的量
     */
    class ScrollSample {
        int position;
        int delta;
    }
}
