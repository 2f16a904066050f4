/*
 * Horizontal scroller for the waveform timeline, with two added behaviours. At either scroll edge,
 * a drag shifts the first child by half the finger's movement, and the child animates back on
 * lift. After setOutTouchPending, touch events skip scrolling and go to an OutTouchListener. A 10
 * ms main-thread timer then replays the last stored event to that listener while touchDown holds,
 * so edge auto-scroll continues without finger movement. Every press and every listener hand-off
 * asks PlayerLayoutControler to clear its seek vector and pause. Scroll changes invalidate the
 * wave view and are reported with whether the user is touching.
 */
package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.media.editor.video.PlayerLayoutControler;

public class WaveHorizontalScrollView extends HorizontalScrollView
{
    private View waveView;
    private View contentView;
    private ScrollListener scrollListener;

    private LottieAnimationView playerAnimationView;
    /**
     * Passed to ScrollListener as fromUser. setPer ignores programmatic scrolls while it is true.
     */
    public boolean userTouching = false;
    public boolean touchDown=false;


    private OutTouchListener outTouchListener;
    /**
     * A copy made with MotionEvent.obtain, replaced on each forwarded event; the timer replays it.
     */
    private MotionEvent lastMotionEvent;
    private float touchStartX;
    private float lastTouchX;
    private float lastRawX;
    public WaveHorizontalScrollView(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * onTouchEvent clears this flag on DOWN before checking it, and again after DOWN, UP or
     * CANCEL. It therefore affects only the events that follow within the gesture.
     */
    public void setOutTouchPending()
    {
        outTouchPending = true;
    }

    private boolean outTouchPending = false;

    /**
     * When true and a content child exists, dispatchTouchEvent also runs the edge drag.
     */
    private boolean commEnabled = true;

    public interface ScrollListener
    {
        void onScrolled(int scrollX, boolean fromUser);
    }

    /**
     * Base listener whose onOutTouch does nothing. Its public fields are state that subclasses
     * share with the timer.
     */
    public static class OutTouchListener
    {
        public float startX;

        public long startTime;
        public boolean active = false;

        public void onOutTouch(View v, float startX2, MotionEvent event)
        {
        }

        /**
         * startX is left untouched; setOutOnTouchListener assigns it just before calling this.
         */
        public void reset()
        {
            active = false;
            startTime = 0;
        }
    }

    /**
     * The timer is posted to the main looper, so listener calls run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scrollTimer = new Runnable()
    {
        @Override
        public void run()
        {
            dispatchOutTouch();
        }
    };

    /**
     * It reschedules itself every 10 ms only while touchDown is set and both a stored event and a
     * listener exist; otherwise it stops. Each tick passes the same stored event, so the listener
     * sees the same x and action again, and only its time-based logic moves things forward.
     */
    final void dispatchOutTouch()
    {
        Logger2.i("dbg02", "WaveHorizontalScrollView-updateTouchEvent-onTouchDownMark->" + touchDown);
        if (touchDown)
        {
            Logger2.i("dbg02", "WaveHorizontalScrollView-updateTouchEvent-(mMotionEvent != null)->" + (lastMotionEvent != null));
            if (lastMotionEvent != null)
            {
                Logger2.i("dbg02", "WaveHorizontalScrollView-updateTouchEvent-mOnOutTouchListener->" + outTouchListener);
                if (outTouchListener != null)
                {
                    Logger2.i("dbg02", "WaveHorizontalScrollView-updateTouchEvent-do->");
                    outTouchListener.onOutTouch(this, touchStartX, lastMotionEvent);

                    handler.postDelayed(scrollTimer, 10);
                    return;
                }
            }
        }

        stopScrollTimer();

    }

    public void startScrollTimer()
    {
        Logger2.i("dbg02", "WaveHorizontalScrollView-updateTouchEvent-startTimer->");
        // Removing first keeps at most one pending callback, even when this is called repeatedly.
        handler.removeCallbacks(scrollTimer);
        handler.postDelayed(scrollTimer, 10);
    }

    public void stopScrollTimer()
    {
        Logger2.i("dbg02", "WaveHorizontalScrollView-updateTouchEvent-stopTimer->");
        handler.removeCallbacks(scrollTimer);
    }

    public WaveHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Only the first child is used, captured after inflation. Views created in code leave
        // contentView null.
        if (getChildCount() > 0)
        {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // 滚动时刷新波形视图
        if (waveView != null)
        {
            waveView.invalidate();
        }
        // 通知滚动监听器
        if (l != oldl && scrollListener != null)
        {
            scrollListener.onScrolled(l, userTouching);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean actionDown;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN)
        {
            outTouchPending = false;
            touchDown = true;
            userTouching = true;
            PlayerLayoutControler.getInstance().clearSeekVector();
            PlayerLayoutControler.getInstance().dealStartPause();
            if (PlayerLayoutControler.getInstance().isPlaying())
            {
                PlayerLayoutControler.getInstance().initLottie(false, playerAnimationView);
            }

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP)
        {
            commEnabled = true;
            touchDown = false;
            userTouching = false;
            stopScrollTimer();
        }

        // In pending mode a copy of the event is stored, the event is forwarded and then consumed.
        // The base scroller never sees it, so the view does not scroll with the finger.
        if (outTouchPending)
        {
            if (outTouchListener != null)
            {
                lastMotionEvent = MotionEvent.obtain(ev);
                outTouchListener.onOutTouch(this, touchStartX, ev);
            }

            actionDown = true;
        } else
        {
            actionDown = super.onTouchEvent(ev);
        }


        int action2 = ev.getAction() & MotionEvent.ACTION_MASK;
        // POINTER_UP is not in this list, so it leaves pending mode on.
        if (action2 == MotionEvent.ACTION_DOWN || action2 == MotionEvent.ACTION_UP || action2 == MotionEvent.ACTION_CANCEL)
        {
            outTouchPending = false;
        }
        return actionDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Recorded for every event so that setOutOnTouchListener can read the current x.
        lastTouchX = ev.getX();

        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN)
        {
            PlayerLayoutControler.getInstance().clearSeekVector();
            PlayerLayoutControler.getInstance().dealStartPause();
            if (PlayerLayoutControler.getInstance().isPlaying())
            {
                PlayerLayoutControler.getInstance().initLottie(false, playerAnimationView);
            }
        }
        // When comm is enabled and a content child exists, the edge drag runs before normal
        // dispatch. Every path still reaches the base dispatch.
        if (commEnabled && contentView == null)
        {
            return super.dispatchTouchEvent(ev);
        } else if (commEnabled)
        {

            // 处理内容视图的拖动
            handleContentDrag(ev);

        }
        return super.dispatchTouchEvent(ev);
    }

    public void setComm(boolean b)
    {
        commEnabled = b;
    }

    public void setOutOnTouchListener(OutTouchListener listener)
    {
        // touchDown is forced true so the timer keeps running even if this view saw no DOWN. The
        // listener must be non-null, because its startX is written here.
        touchDown = true;
        outTouchListener = listener;
        touchStartX = lastTouchX;
        outTouchListener.startX = touchStartX;
        outTouchListener.reset();
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPause();
        if (PlayerLayoutControler.getInstance().isPlaying())
        {
            PlayerLayoutControler.getInstance().initLottie(false, playerAnimationView);
        }


    }

    /**
     * Programmatic scrolls are dropped while the user touches, so updates do not fight the finger.
     */
    public void setPer(int scrollX)
    {
        if (!userTouching)
            scrollTo(scrollX, 0);
    }

    public void setPlayerImageView(LottieAnimationView lottieIV)
    {
        playerAnimationView = lottieIV;
    }

    @Override
    public void setScrollX(int scrollX)
    {
        super.setScrollX(scrollX);
    }

    public void setWaveView(View view)
    {
        this.waveView = view;
    }

    private Rect contentRect = new Rect();

    public void handleContentDrag(MotionEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentRawX = event.getRawX();
                // last − current: moving the finger left gives a positive delta. The base scroller
                // does the scrolling itself; the delta only shifts the content at an edge.
                int deltaX = (int) (lastRawX - currentRawX);
                lastRawX = currentRawX;

                if (isAtScrollEdge())
                {
                    // The resting bounds are recorded once, on the first edge move. From then on a
                    // non-empty rect means the content has moved.
                    if (contentRect.isEmpty())
                        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());


                    // Halving gives resistance: a finger moving 20 px left gives a delta of 20,
                    // which shifts the content 10 px left.
                    int left = contentView.getLeft() - deltaX / 2;
                    int right = contentView.getRight() - deltaX / 2;
                    contentView.layout(left, contentView.getTop(), right, contentView.getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only displaced content is animated back.
                if (isContentMoved())
                {
                    resetContentPosition();
                }
                break;
        }
    }

    public void resetContentPosition()
    {
        // 创建平移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(contentView.getLeft(), contentRect.left, 0, 0);
        translateAnimation.setDuration(200);
        contentView.startAnimation(translateAnimation);

        // 重置内容视图位置
        contentView.layout(contentRect.left,
                contentRect.top,
                contentRect.right,
                contentRect.bottom);

        // Emptying the rect marks the content as unmoved, so the next edge drag captures fresh
        // bounds.
        contentRect.setEmpty();
    }

    public boolean isContentMoved()
    {
        return !contentRect.isEmpty();
    }

    public boolean isAtScrollEdge()
    {
        // The scroll maximum is the child's measured width minus the viewport width. For example,
        // 2000 − 1080 = 920, and the view is at an edge at 0 or at 920.
        int measuredWidth = contentView.getMeasuredWidth() - getWidth();
        int scrollX = getScrollX();
        return scrollX == 0 || scrollX == measuredWidth;
    }

    public void setScrollListener(ScrollListener listener)
    {
        this.scrollListener = listener;
    }

    private void initView(Context context)
    {

    }
}
