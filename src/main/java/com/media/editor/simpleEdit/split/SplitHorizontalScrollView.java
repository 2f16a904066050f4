/*
 * A horizontal scroll view that screens each finger-down before normal handling. If both
 * controllers are set and the selected duration reaches the frame fragment's full duration while
 * playback time is at or below zero, the touch is refused. Otherwise the frame fragment is told
 * dragging stopped and its pending start time is cleared, the music fragment resets its split
 * screen, and the event goes to the superclass. interceptTouch applies the same check and music
 * reset but not the frame-fragment reset. Each callback sits in its own try block, so one failing
 * does not stop the others or the scroll.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;

import java.util.ArrayList;

public class SplitHorizontalScrollView extends SlideHorizontalScrollView {
    private ArrayList<TouchListener> itemViews = new ArrayList<>();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    long startTime;
    int selectedIndex;
    private Runnable updateTask = new ScrollPollRunnable(this);
    SplitFrameFragment editorController;
    SplitAxisFragment playerController;
    private int downX;
    private int downY;
    SplitMusicFragment musicFragmentListener;

    public SplitHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setControllers(
            SplitFrameFragment fragmentEditor,
            SplitAxisFragment fragmentPlayer) {
        this.editorController = fragmentEditor;
        this.playerController = fragmentPlayer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index so a second finger's down is matched as well.
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;

        if (actionMasked == MotionEvent.ACTION_DOWN ||
                actionMasked == MotionEvent.ACTION_POINTER_DOWN) {

            try {
                // Returning false on a down means this view takes no part in the rest of that
                // gesture.
                if (playerController != null && editorController != null && (editorController.getSelDuration() >= editorController.duration
                        && playerController.getCurrentTime() <= 0))
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (editorController != null) {
                    editorController.onDragStateChanged(false);
                    editorController.clearPendingStartTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (musicFragmentListener != null) {
                    musicFragmentListener.resetSplitScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return super.dispatchTouchEvent(ev);
    }


    public void setFragment_MusicFrame(SplitMusicFragment musicFragment) {
        this.musicFragmentListener = musicFragment;
    }

    public boolean interceptTouch(MotionEvent ev) {
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;

        if (actionMasked == MotionEvent.ACTION_DOWN ||
                actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            try {
                if (playerController != null && editorController != null && (editorController.getSelDuration() >= editorController.duration
                        && playerController.getCurrentTime() <= 0))
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (musicFragmentListener != null) {
                    musicFragmentListener.resetSplitScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A refused down returns false above, meaning no interception.
        return super.onInterceptTouchEvent(ev);
    }


    public SplitHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitHorizontalScrollView(Context context) {
        super(context);
    }


    /**
     * updateTask.run() executes immediately on the calling thread, not through mainHandler, so
     * startTime must be stored first; selectedIndex is cleared only after it runs.
     */
    public void resetPosition(long startTime, long duration) {
        this.startTime = startTime;
        updateTask.run();
        selectedIndex = -1;

    }

}
