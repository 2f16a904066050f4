/*
 * Touch handler for a subtitle child's rotate handle. It claims the shared gesture detector for
 * rotation if no other control holds it, and sets the rotate-scale mark for DynamicPipSticker
 * children. It also logs an analytics event when MediaApplication.isOverSea() is false.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.DynamicPipSticker;

import java.util.HashMap;

class RotateTouchListener implements View.OnTouchListener {
    final SubtitleView.BaseChildView childView;

    RotateTouchListener(SubtitleView.BaseChildView childView) {
        this.childView = childView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A fully transparent child counts as hidden, so its handle ignores touches.
        if (this.childView.getAlpha() == 0.0f) {
            return false;
        }
        Logger2.i("dbg02", "SubtitleView-BaseChildView-ivRotate-OnTouchListener-gestureDetector.getControlView()->");
        // If another control already holds the detector, nothing is claimed, marked or reported.
        if (GestureDetector.ControlView.NONE != this.childView.subtitleView.gestureDetector.getControlView()) {
            return false;
        }
        this.childView.subtitleView.gestureDetector.setControlView(GestureDetector.ControlView.ROTATE);
        // The mark is set only for DynamicPipSticker; other sticker types leave it unchanged.
        if (this.childView.sticker instanceof DynamicPipSticker) {
            this.childView.subtitleView.gestureDetector.set_rotate_scale_mark(true);
        }
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> objectMap = new HashMap<>();
            objectMap.put("label", "pip");
            AnalyticsHelper.reportEventWithParams(this.childView.getContext(), "qhme_video_edit_common_rotate_sel", objectMap);
        }
        // Returning false lets the view's own touch handling run too.
        return false;
    }
}
