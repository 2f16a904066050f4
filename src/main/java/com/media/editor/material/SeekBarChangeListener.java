/*
 * Seek bar listener for KeyframeSetFragment that stores progress, forwards drags made by the user
 * to lutListener and applies the bar's value to the selected or current keyframe on release.
 */
package com.media.editor.material;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final KeyframeSetFragment owner;

    SeekBarChangeListener(KeyframeSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without a lutListener, progress is not stored and the label is not updated.
        if (owner.lutListener == null) {
            return;
        }
        owner.progress = progress;

        // Values set by code, such as those from preview updates, only refresh the label and do
        // not notify the listener.
        if (fromUser) {
            owner.lutListener.onSeekChanged(owner.itemIndex, progress, seekBar.getMax(), false);
        }

        if (owner.lutListener != null) {
            owner.progressText.setText(owner.lutListener.formatProgress(owner.itemIndex, progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no keyframe selected, the value goes to the current timeline position, and the
        // timeline is redrawn to show it.
        if (owner.selectedKeyframe == -1) {
            owner.listener.onKeyframeSelected(owner.keyframeEditor.getSlideDuration(), false, true);
            owner.keyframeEditor.refreshView();
        } else {
            owner.listener.selectKeyframe(owner.selectedKeyframe);
        }
    }
}
