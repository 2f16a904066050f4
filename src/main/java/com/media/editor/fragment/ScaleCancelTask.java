/*
 * Restores editing after a scale cancel: it re-enables full touch on the subtitle view and the
 * toolbar and refreshes the tutorial guide. It reports the cancel event only when
 * MediaApplication.isOverSea() is false.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class ScaleCancelTask implements Runnable {

    final FragmentEditPopListener me;

    ScaleCancelTask(final FragmentEditPopListener t) {
        me = t;
    }

    @Override
    public void run() {
        me.editFragment.subtitleView.setSubtitleViewTouchFullTouchMark(true);
        me.editFragment.titleBar.setToolbarEnabled(true);
        EditFragment.refreshTutorialGuide(true);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(me.editFragment.context, "qhme_video_edit_common_scale_cancle");
        }
    }
}
