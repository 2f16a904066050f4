/*
 * Layout that watches every touch it dispatches, without consuming any, to spot a tap that starts
 * inside its view_tracker child; on such a tap it runs the Runnable given to setRunnable. A down
 * counts only while the static TouchView.sTouchAllowed flag is true, and it clears that flag. A
 * gesture is ruled out once it starts outside view_tracker's screen bounds, moves past the touch
 * slop or is cancelled. As a TrackerChangeListener it hides view_play_video when the tracker's
 * player view is view_tracker, and shows it otherwise.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.dratalia.videoplayer.R;
import com.dratalia.videoplayer.tracker.FloatTracker;
import com.dratalia.videoplayer.videomanage.interfaces.TrackerChangeListener;

public class VideoRelativeLayout extends RelativeLayout implements TrackerChangeListener {

    private View mPlayVideoView;
    private View mTrackerView;
    private float mXDown;
    private float mYDown;
    /**
     * True once the current gesture can no longer be a tap; each accepted down resets it from the
     * bounds test.
     */
    private boolean move = false;
    /**
     * Scaled touch slop in pixels, the drift allowed before a touch stops counting as a tap.
     */
    private final float mTouchSlop;
    private Runnable mRunnable;

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // Registering a click listener makes the layout clickable, so it can claim a down that no
        // child takes and keep receiving the move and up events that handleTouchEvent inspects.
        setOnClickListener(new LayoutClickListener(this));
    }

    @Override
    public void onTrackerChanged(FloatTracker tracker) {
        if (mPlayVideoView != null) {
            // Compared with equals against the view_tracker child found after inflation.
            if (tracker.getPlayerView().equals(mTrackerView)) {
                mPlayVideoView.setVisibility(View.GONE);
            } else {
                mPlayVideoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception from the tap check is printed and swallowed, and the super result is
        // returned regardless, so the check does not alter the dispatch result.
        try {
            handleTouchEvent(ev);
        } catch (Exception e){
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setRunnable(Runnable runnable) {
        this.mRunnable = runnable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPlayVideoView = findViewById(R.id.view_play_video);
        mTrackerView = findViewById(R.id.view_tracker);
    }

    public void handleTouchEvent(MotionEvent ev){
        Logger2.i("wjw02","VideoRelativeLayout-dispatchTouchEvent-event.getAction()->"+ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // When an earlier down has already cleared the static flag, this gesture is marked as
            // moved and cannot run the tap runnable; this handler itself never sets the flag back
            // to true.
            if (!TouchView.sTouchAllowed) {
                move = true;
                return;
            }
            TouchView.sTouchAllowed = false;
            mXDown = ev.getX();
            mYDown = ev.getY();
            float x_raw_down = ev.getRawX();
            float y_raw_down = ev.getRawY();
            move = false;
            int[] location = new int[2];
            // Both sides are screen coordinates: raw event positions against view_tracker's
            // on-screen origin. For example, origin (100, 200) with size 300 by 150 accepts raw x
            // strictly between 100 and 400 and y strictly between 200 and 350, so a touch on the
            // edge counts as outside.
            mTrackerView.getLocationOnScreen(location);
            int left_target = location[0];
            int top_target = location[1];
            int right_target = left_target + mTrackerView.getWidth();
            int bottom_target = top_target + mTrackerView.getHeight();
            if (x_raw_down > left_target && x_raw_down < right_target && y_raw_down > top_target && y_raw_down < bottom_target) {
                move = false;
            } else {
                move = true;
            }
            Logger2.i("wjw02","VideoRelativeLayout-dispatchTouchEvent-ACTION_DOWN->"+
                    "-x_down->"+mXDown+
                    "-y_down->"+mYDown+
                    "-x_raw_down->"+x_raw_down+
                    "-y_raw_down->"+y_raw_down+
                    "-left_target->"+left_target+
                    "-top_target->"+top_target+
                    "-right_target->"+right_target+
                    "-bottom_target->"+bottom_target+
                    "-move->"+move+
                    "-mTrackerView->"+mTrackerView.getClass().getName());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            Logger2.i("wjw02","VideoRelativeLayout-ACTION_UP-01->");
            // A tap needs both axes under the slop. With slop 24, a down at (50, 60) and an up at
            // (70, 80) drift 20 on each axis, so the runnable runs.
            if (!move) {
                if (Math.abs(ev.getX() - mXDown) >= mTouchSlop) {
                    Logger2.i("wjw02","VideoRelativeLayout-dispatchTouchEvent-ACTION_UP->"+
                            "-event.getX()->"+ev.getX()+
                            "-mTouchSlop->"+mTouchSlop+
                            "-move->"+move);
                } else if (Math.abs(ev.getY() - mYDown) >= mTouchSlop) {
                    Logger2.i("wjw02","VideoRelativeLayout-dispatchTouchEvent-ACTION_UP->"+
                            "-event.getY()->"+ev.getY()+
                            "-mTouchSlop->"+mTouchSlop+
                            "-move->"+move);
                } else {
                    Logger2.i("wjw02","VideoRelativeLayout-ACTION_UP-ok->");
                    if (mRunnable != null) {
                        mRunnable.run();
                    }
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Logger2.i("wjw02","VideoRelativeLayout-ACTION_MOVE-01->");
            if (!move) {
                // Crossing the slop on either axis during a move settles the gesture as not a tap
                // for the rest of the stream.
                if (Math.abs(ev.getX() - mXDown) > mTouchSlop) {
                    Logger2.i("wjw02","VideoRelativeLayout-dispatchTouchEvent-ACTION_MOVE->"+
                            "-event.getX()->"+ev.getX()+
                            "-mTouchSlop->"+mTouchSlop+
                            "-move->"+move);
                    move = true;
                } else if (Math.abs(ev.getY() - mYDown) >= mTouchSlop) {
                    Logger2.i("wjw02","VideoRelativeLayout-dispatchTouchEvent-ACTION_MOVE->"+
                            "-event.getY()->"+ev.getY()+
                            "-mTouchSlop->"+mTouchSlop+
                            "-move->"+move);
                    move = true;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL){
            // After a cancel, no up in the same gesture can run the tap runnable.
            move = true;
            Logger2.i("wjw02","VideoRelativeLayout-dispatchTouchEvent-ACTION_CANCEL->"+"-move->"+move);
        }
    }
}
