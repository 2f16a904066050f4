/*
 * Lets the user drag the media inside a selected split cell. Touches return false when the cell
 * has no media or is not selected, and every other event first goes to the scale detector. A down
 * event toggles playback, waits 200 ms, lets a pending exchange take the touch, and records the
 * finger position and the image translation. A move shifts the image by the finger's offset and
 * refreshes the cell. Up and cancel set dragging and report analytics.
 */
package com.media.editor.simpleEdit;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;

class PreviewTouchListener implements View.OnTouchListener {
    final PipSplitView data;

    PreviewTouchListener(PipSplitView data) { this.data = data; }

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        if (data.mediaBean == null) {
            return false;
        }
        if (!data.selected) {
            return false;
        }
        data.scaleDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            PlayerLayoutControler.getInstance().dealStartPause();
            try {
                // This sleep blocks the thread that delivers the touch for 200 ms.
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data.fragment.tryExchange(data)) {
                return false;
            }

            data.touchStart = new PointF();
            data.touchStart.set(motionEvent.getX(), motionEvent.getY());
            // touchEnd holds the image translation at gesture start, not the finger's end point;
            // move events add offsets to it.
            data.touchEnd.set(data.editImage.getTranslationX(), data.editImage.getTranslationY());
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            data.dragging = true;
            try {
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(data.context, "qhme_splitscreen_adjust_matrix_count");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The matrix-adjust event with type 1 is sent only when a drag origin was
                // recorded.
                if (data.touchStart != null && !MediaApplication.isOverSea()) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", "1");
                    AnalyticsHelper.reportEventWithParams(data.context, "qhme_splitscreen_screen_adjust_matrix", param);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action == MotionEvent.ACTION_MOVE) {
            // While pinching, the scale detector owns the gesture and the image is not moved.
            if (data.scaling) {
                return true;
            }
            // A second finger clears the origin. When one finger remains, a fresh origin is taken,
            // so the image does not jump.
            if (motionEvent.getPointerCount() >= 2) {
                data.touchStart = null;
                return true;
            }
            if (data.touchStart == null) {
                data.touchStart = new PointF();
                data.touchStart.set(motionEvent.getX(), motionEvent.getY());
                data.touchEnd.set(data.editImage.getTranslationX(), data.editImage.getTranslationY());
            }
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // The offset from the origin is added to the translation recorded with it: touchEnd.x 10
            // and a 25 px move gives 35.
            float dx = x - data.touchStart.x;
            float dy = y - data.touchStart.y;

            data.editImage.setTranslationX(data.touchEnd.x + dx);
            data.editImage.setTranslationY(data.touchEnd.y + dy);

            data.updateAll();
        } else {
            return false;
        }
        return true;
    }
}
