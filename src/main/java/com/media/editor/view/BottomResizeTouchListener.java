/*
 * Touch handler for the bottom resize handle of a subtitle child view: a touch claims the shared
 * gesture detector for bottom resizing, as long as no other control already holds it.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.video.GestureDetector;

class BottomResizeTouchListener implements View.OnTouchListener {
    final SubtitleView.BaseChildView childView;

    BottomResizeTouchListener(SubtitleView.BaseChildView childView) {
        this.childView = childView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A fully transparent child counts as hidden, so its handle ignores touches.
        if (this.childView.getAlpha() == 0.0f) {
            return false;
        }
        Logger2.i("dbg02", "SubtitleView-BaseChildView-ivBottomResize-OnTouchListener-gestureDetector.getControlView()->");
        // The first handle to claim the detector keeps it; a touch here while another control is
        // active changes nothing.
        if (GestureDetector.ControlView.NONE != this.childView.subtitleView.gestureDetector.getControlView()) {
            return false;
        }
        this.childView.subtitleView.gestureDetector.setControlView(GestureDetector.ControlView.BOTTOM_RESIZE);
        // Returning false leaves the event to the view's own handling as well.
        return false;
    }
}
