package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the whole split editor (outside its control points): while the split is shown they
 * go to the pinch detector, which scales the picture (VideoSplitEditFL.ScaleListener).
 */
class PlaybackCompletionListener implements View.OnTouchListener {
    final VideoSplitEditFL editor;

    PlaybackCompletionListener(VideoSplitEditFL editor) {
        this.editor = editor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!editor.splitShow || editor.scaleDetector == null) {
            return false;
        }
        editor.scaleDetector.onTouchEvent(event);
        return true;
    }
}
