/*
 * Handles the previous-keyframe button. It asks the fragment's listener for the keyframe time
 * before the current position, scrolls the keyframe editor there, refreshes the buttons and
 * reports an analytics event.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class PreviousClickListener implements View.OnClickListener {
    final KeyframeSetFragment timeline;

    PreviousClickListener(KeyframeSetFragment keyframeSetFragment) {
        this.timeline = keyframeSetFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.timeline.listener != null) {
            // The search starts from the selected keyframe, or from the editor's slide position
            // when none is selected (-1).
            long findPrevTime = this.timeline.listener.findPrevTime(this.timeline.selectedKeyframe == -1 ? this
                    .timeline.keyframeEditor.getSlideDuration() : this.timeline.selectedKeyframe);
            // Modes 3 and 4 (PIP) scroll with the sticker offset; every other mode scrolls to the time.
            if (this.timeline.mode != 3 && this.timeline.mode != 4) {
                this.timeline.keyframeEditor.scrollToTime(findPrevTime);
            } else {
                this.timeline.keyframeEditor.scrollToTimeOffset(findPrevTime);
            }
        }
        // The buttons are refreshed even when no listener is attached.
        this.timeline.refreshButtons();
        if (this.timeline.getContext() != null && !MediaApplication.isOverSea()) AnalyticsHelper.reportEvent(this
                .timeline.getContext(), "qhme_video_edit_key_previous");
    }
}
