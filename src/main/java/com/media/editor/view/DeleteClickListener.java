/*
 * Click handler for a subtitle child's delete icon. When the child is visible, it reports the
 * child's id to the SubtitleView listener and closes pixelation if the sticker uses it. It also
 * logs an analytics event when MediaApplication.isOverSea() is false.
 */
package com.media.editor.view;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

class DeleteClickListener implements View.OnClickListener {
    final SubtitleView.BaseChildView childView;

    DeleteClickListener(SubtitleView.BaseChildView childView) {
        this.childView = childView;
    }

    @Override
    public void onClick(View v) {
        Logger2.i("dbg02", "SubtitleView-BaseChildView-ivDelete-OnClickListener-01->");
        // Alpha 0 marks a hidden child, and clicks on it do nothing.
        if (this.childView.getAlpha() != 0.0f) {
            Logger2.i("dbg02", "SubtitleView-BaseChildView-ivDelete-OnClickListener->");
            if (this.childView.subtitleView.listener != null) {
                // The selection callback runs first, with this child's id, before any pixelation
                // teardown.
                this.childView.subtitleView.listener.onViewSelected(this.childView.childId);
            }
            try {
                if (this.childView.sticker.isPixelation()) {
                    Logger2.i("dbg02", "SubtitleView-BaseChildView-ivDelete-mPixelationNewFragment->" + this.childView.audioBean + "-closePixelationBackRunnable->" + this.childView.subtitleView.mClosePixelationCallback);
                    // A child with an audioBean cancels its own pixelation; otherwise the
                    // view-level close callback runs, and if neither is set nothing is closed.
                    if (this.childView.audioBean != null) {
                        this.childView.audioBean.cancelPixelation(true);
                    } else if (this.childView.subtitleView.mClosePixelationCallback != null) {
                        this.childView.subtitleView.mClosePixelationCallback.run();
                    }
                }
            } catch (Exception e) {
                // Exceptions from the pixelation step are printed, and the analytics report still
                // runs afterwards.
                e.printStackTrace();
            }
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> objectMap = new HashMap<>();
                objectMap.put("label", "pip");
                AnalyticsHelper.reportEventWithParams(this.childView.getContext(), "qhme_video_edit_common_delete_from_top", objectMap);
            }
            Logger2.i("dbg02", "SubtitleView-BaseChildView-ivDelete-OnClickListener-99->");
        }
    }
}
