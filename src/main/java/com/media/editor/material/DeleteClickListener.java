/*
 * Handles the keyframe delete button. It asks the fragment's listener to delete the keyframe,
 * redraws the editor, reports an analytics event, moves the seek bar to the keyframe index found
 * at the current time, then refreshes the buttons.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class DeleteClickListener implements View.OnClickListener {
    final KeyframeSetFragment timeline;

    DeleteClickListener(KeyframeSetFragment keyframeSetFragment) {
        this.timeline = keyframeSetFragment;
    }

    @Override
    public void onClick(View v) {
        KeyframeSetFragment.KeyframeListener keyframeListener;
        if (this.timeline.listener != null) {
            this.timeline.listener.deleteKeyframe();
        }
        // The timeline is redrawn without the deleted keyframe.
        this.timeline.keyframeEditor.refreshView();
        // The event is reported only while the fragment has a context and
        // MediaApplication.isOverSea() is false.
        if (this.timeline.getContext() != null && !MediaApplication.isOverSea()) AnalyticsHelper.reportEvent(this
                .timeline.getContext(), "qhme_video_edit_key_delete");
        if (this.timeline.seekBar != null && this.timeline.listener != null) {
            keyframeListener = this.timeline.listener;
            // The listener looks up keyframes by time relative to the fragment's timeOffset.
            long time = this.timeline.currentTime - this.timeline.timeOffset;
            int keyframeIndex = keyframeListener.getKeyframeIndex(time);
            // When no keyframe sits at that time, the method returns here and refreshButtons is
            // not called.
            if (keyframeIndex == -1) return;
            this.timeline.seekBar.setProgress(keyframeIndex);
        }
        this.timeline.refreshButtons();
    }
}
