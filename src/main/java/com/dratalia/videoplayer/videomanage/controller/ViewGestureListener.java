/*
 * GestureDetector listener that turns a drag into seek or level changes for a GestureCallback.
 * Each down clears the direction lock and re-reads the screen size. The first scroll that travels
 * more than 60 pixels from the down point locks the gesture horizontal or vertical and records the
 * start point. Later scrolls report travel relative to that point.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dratalia.videoplayer.VideoLog;

public class ViewGestureListener extends GestureDetector.SimpleOnGestureListener  {
    private static final String TAG = "ViewGestureListener";
    private Context context;
    /**
     * 窗口左侧
     */
    public static final int SIDE_LEFT = 1;
    /**
     * 窗口右侧
     */
    public static final int SIDE_RIGHT = 2;

    /**
     * min track distance before the scroll direction is locked
     */
    private static final int SCROLL_THRESHOLD = 60;
    //horizontal or vertical
    private boolean directionLocked = false;
    private boolean horizontal = false;
    //current touch side
    private int touchSide;
    /**
     * Screen size in pixels, refreshed at each down so a rotation between gestures is picked up.
     */
    private int screenWidth;
    private int screenHeight;
    //back to origin position move distance
    private float startRawX;
    private float startRawY;
    private GestureCallback callback;
    /**
     * Last horizontal fraction sent. onDown never resets it, so a tap reports the value from the
     * most recent horizontal drag, or 0 before any.
     */
    private float scrollDistance;

    public ViewGestureListener(Context context, GestureCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Both helpers read the default display's metrics in pixels through the window service.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        directionLocked = false;
        screenWidth = ViewGestureListener.getScreenWidth(context);
        screenHeight = ViewGestureListener.getScreenHeight(context);
        // Returning true marks the down as handled, so a view that returns the detector's result
        // keeps receiving the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, final float velocityY) {
        VideoLog.log("wjw",TAG+"--onFling--"
                +"direction_start->"+directionLocked+
                "-direction_landscape->"+horizontal);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (directionLocked) {
            if (horizontal) { // seek video
                //scroll track distance, the max is ratio(1.5) window's screen
                scrollDistance = ((float) (e2.getRawX() - startRawX) / screenWidth) * 1.5f;
                callback.onHorizontalScroll(distanceX < 0, scrollDistance);
            } else {// voice or light control
                // Upward travel is positive; 480 pixels up on a 1920-pixel screen reports 0.25.
                float totalDistanceY = startRawY - e2.getRawY();
                callback.onVerticalScroll(totalDistanceY / screenHeight, touchSide);
            }
        } else {
            float dx = e1.getRawX() - e2.getRawX();
            float dy = e1.getRawY() - e2.getRawY();
            // Horizontal is tested first, so a diagonal drag past 60 on both axes locks
            // horizontal.
            if (Math.abs(dx) > SCROLL_THRESHOLD) {
                directionLocked = true;
                horizontal = true;
                //remember rawXY
                startRawX = e2.getRawX();
                startRawY = e2.getRawY();
                callback.onScrollStart(true, true);
            } else if (Math.abs(dy) > SCROLL_THRESHOLD) {
                directionLocked = true;
                horizontal = false;
                callback.onScrollStart(true, false);
                //remember rawXY
                startRawX = e2.getRawX();
                startRawY = e2.getRawY();
                // The side compares the down point's view x against half the screen width.
                if (e1.getX() < screenWidth * 1.0 / 2) {
                    touchSide = ViewGestureListener.SIDE_LEFT;
                } else {
                    touchSide = ViewGestureListener.SIDE_RIGHT;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        VideoLog.log("wjw",TAG+"--onSingleTapUp--"
                +"direction_start->"+directionLocked+
                "-direction_landscape->"+horizontal);
        if(!directionLocked){
            callback.onScrollDistance(scrollDistance);
        }
        return true;
    }

}
