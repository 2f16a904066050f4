/*
 * Takes a new list of audio mark times from a mark dialog and stores it on the edit fragment's
 * current audio bean. Only when the new list differs from the old one does it refresh the editor
 * context and redraw every timeline slide.
 */
package com.media.editor.fragment;

import com.media.editor.material.audio.AudioMarkDialogFragment;
import com.media.editor.uiInterface.editor_context;

import java.util.List;
import java.util.Objects;

class AudioMarkListener implements AudioMarkDialogFragment.MarkListener {
    final FragmentEditPopListener owner;

    AudioMarkListener(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkChanged(List<Long> audioMarkTimes) {
        if (owner.editFragment.audioBean != null) {
            // A size mismatch counts as a change without a scan; otherwise Objects.equals compares
            // the boxed values, so [100, 200] against [100, 250] differs at index 1.
            boolean changed = owner.editFragment.audioBean.audioMarkTimes.size() != audioMarkTimes.size();
            if (!changed) {
                for (int i = 0; i < audioMarkTimes.size(); i++) {
                    if (!Objects.equals(owner.editFragment.audioBean.audioMarkTimes.get(i), audioMarkTimes.get(i))) {
                        changed = true;
                        break;
                    }
                }
            }
            owner.editFragment.audioBean.audioMarkTimes = audioMarkTimes;
            if (changed) {
                editor_context.getInstance().refresh2();
                owner.editFragment.timeline.refreshAllSlides();
            }
        }
    }
}
