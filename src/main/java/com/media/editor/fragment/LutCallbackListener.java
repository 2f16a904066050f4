/*
 * Keeps the filter preview label in step with LUT selection. Checking a LUT shows its name and
 * path, removing it clears the label, and each change redraws the timeline's slides; leaving does
 * nothing.
 */
package com.media.editor.fragment;

import com.media.editor.material.lut.LutSelectListener;

class LutCallbackListener implements LutSelectListener {
    final EditFragment owner;

    LutCallbackListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLutChecked(String lutName, String lutPath) {
        owner.filterPreviewView.addLutName(lutName, lutPath);
        owner.timeline.refreshAllSlides();
    }

    @Override
    public void onLutRemoved() {
        owner.filterPreviewView.removeLutName();
        owner.timeline.refreshAllSlides();
    }

    @Override
    public void onLutLeave() {
    }
}
