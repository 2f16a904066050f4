/*
 * Takes the edited mark-time list from the audio mark dialog and stores it on the edit fragment's
 * current audio bean. It compares the old and new lists element by element. The editor context and
 * the timeline are refreshed only when the marks really differ, but the new list is assigned in
 * both cases.
 */
package com.media.editor.fragment;

import com.media.editor.material.audio.AudioMarkDialogFragment;
import com.media.editor.uiInterface.editor_context;

import java.util.List;
import java.util.Objects;

class AudioMarkTimesListener implements AudioMarkDialogFragment.MarkListener {
    final FragmentEditPopListener owner;

    AudioMarkTimesListener(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkChanged(List<Long> newList) {
        if (owner.editFragment.audioBean != null) {
            // A size difference already counts as a change (for example 3 old marks and 4 new
            // ones), so the element loop is skipped.
            boolean changed = owner.editFragment.audioBean.audioMarkTimes.size() != newList.size();
            if (!changed) {
                for (int i = 0; i < newList.size(); i++) {
                    // Objects.equals compares the Long values, so two distinct boxed objects
                    // holding the same time match, and null entries do not throw.
                    if (!Objects.equals(owner.editFragment.audioBean.audioMarkTimes.get(i), newList.get(i))) {
                        changed = true;
                        break;
                    }
                }
            }
            owner.editFragment.audioBean.audioMarkTimes = newList;
            if (changed) {
                editor_context.getInstance().refresh2();
                owner.editFragment.timeline.refreshAllSlides();
            }
        }
    }
}
