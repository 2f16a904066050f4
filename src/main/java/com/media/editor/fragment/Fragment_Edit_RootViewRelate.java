/*
 * Root layout that records the time of each touch-down in static state shared by all instances, so
 * other code can ask whether an undo/redo step has begun and whether a given time falls after it.
 * The reset methods put that start back to the NO_TIME sentinel.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class Fragment_Edit_RootViewRelate extends RelativeLayout {

    public Fragment_Edit_RootViewRelate(Context context) {
        super(context);
    }

    public Fragment_Edit_RootViewRelate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fragment_Edit_RootViewRelate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sentinel for no recorded start; a real System.currentTimeMillis value is positive and so
     * always differs from it.
     */
    private static long NO_TIME = -1314;
    private static long undoRedoStartTime = NO_TIME;
    private static long pendingTime;
    private static final boolean ENABLED = true;

    public static void clearPendingTime(){
    }
    public static void resetUndoRedoStart(){
        if(!ENABLED){
            return;
        }
        undoRedoStartTime = NO_TIME;
    }

    /**
     * The activity pauses, loses focus or goes back: the touch that started an undo/redo step is
     * over, so its start is forgotten.
     */
    public static void resetRootView(){
        resetUndoRedoStart();
    }

    public static void markUndoRedoStart(){
        if(!ENABLED){
            return;
        }
        undoRedoStartTime = System.currentTimeMillis();
    }
    public static boolean isUndoRedoStarted(){
        if(!ENABLED){
            return false;
        }
        return undoRedoStartTime != NO_TIME;
    }
    /**
     * Only a strictly later time counts. Example: with a start of 5000, time 5000 gives false and
     * 5001 gives true; with no start recorded, every time from 0 up passes because the sentinel is
     * negative.
     */
    public static boolean isAfterUndoRedoStart(long time){
        if(!ENABLED){
            return true;
        }
        return time > undoRedoStartTime;
    }

    /**
     * Returns the raw start in milliseconds, or the sentinel when none is recorded.
     */
    public static long get_time_this_UndoRedo_start() {
        return undoRedoStartTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only ACTION_DOWN marks the start, so a whole gesture shares one start time; the event is
        // still passed on to the children unchanged.
        if(action == MotionEvent.ACTION_DOWN){
            Fragment_Edit_RootViewRelate.markUndoRedoStart();
        }
        return super.dispatchTouchEvent(ev);
    }
}
