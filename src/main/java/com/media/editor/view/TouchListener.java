/*
 * Receives touch down, move and up events, and position changes with a touch count.
 */
package com.media.editor.view;

import android.view.MotionEvent;

public interface TouchListener {

    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    void onTouchUp(MotionEvent event);

    void onPositionChanged(int horizontal, int vertical, int touchNum);

}
