/*
 * Next-keyframe button handler that scrolls the timeline to the following keyframe and then
 * refreshes the navigation buttons.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class NextClickListener implements View.OnClickListener {
    final KeyframeSetFragment owner;

    NextClickListener(KeyframeSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            // Searches from the timeline's current position, not from selectedKeyframe.
            long keyframe = owner.listener.findNextTime(owner.keyframeEditor.getSlideDuration());
            // PIP modes scroll with scrollToTimeOffset, and clip modes use scrollToTime.
            if (owner.mode == KeyframeSetFragment.MODE_PIP_EDIT || owner.mode == KeyframeSetFragment.MODE_PIP_ADD) {
                owner.keyframeEditor.scrollToTimeOffset(keyframe);
            } else {
                owner.keyframeEditor.scrollToTime(keyframe);
            }
        }
        // Runs even without a listener, so the buttons reflect the current state.
        owner.refreshButtons();
        if (owner.getContext() != null) {
            // The analytics event is sent only outside the overseas build.
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(owner.getContext(), "qhme_video_edit_key_next");
            }
        }
    }
}
