/*
 * Timeline time listener that records the selected keyframe time on its KeyframeSetFragment and
 * shows either the add or the delete button to match.
 */
package com.media.editor.material;

import android.view.View;

class KeyframeStateListener implements FrameSlideFragment.TimeListener {
    final KeyframeSetFragment owner;

    KeyframeStateListener(KeyframeSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeChanged(long time) {
        // selectedKeyframe changes before the listener hears of it, so refreshButtons and seek
        // releases see the new value.
        owner.selectedKeyframe = time;
        owner.listener.updateTime(time);
        // -1 means the time has no keyframe, so adding is offered; any other time offers deletion.
        if (time == -1) {
            owner.addButton.setVisibility(View.VISIBLE);
            owner.deleteButton.setVisibility(View.GONE);
        } else {
            owner.addButton.setVisibility(View.GONE);
            owner.deleteButton.setVisibility(View.VISIBLE);
        }
    }
}
