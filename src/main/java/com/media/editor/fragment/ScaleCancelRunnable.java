/*
 * Restores touch after a scale is cancelled by re-enabling full subtitle-view touch and the
 * title-bar toolbar. The cancel event is reported only outside the overseas build, the reverse of
 * the give-up event.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class ScaleCancelRunnable implements Runnable {
    final NavTitleEditBarListener owner;


    ScaleCancelRunnable(NavTitleEditBarListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.fragment.subtitleView.setSubtitleViewTouchFullTouchMark(true);
        this.owner.fragment.titleBar.setToolbarEnabled(true);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(this.owner.fragment.context, "qhme_video_edit_common_scale_cancle");
        }

    }
}
