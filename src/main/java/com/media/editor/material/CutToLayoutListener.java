/*
 * One-shot global layout listener that positions CutToFragment's progress text once the seek bar
 * has been laid out, then detaches itself.
 */
package com.media.editor.material;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class CutToLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean handled;
    final CutToFragment fragment;

    CutToLayoutListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
        handled = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!handled) {
            // Set before the work so any further layout pass arriving before removal takes effect
            // does nothing.
            handled = true;
            fragment.updateTextViewPosition();
            Tools.removeOnGlobalLayoutListener(fragment.seekBar.getViewTreeObserver(), this);
        }
    }
}
