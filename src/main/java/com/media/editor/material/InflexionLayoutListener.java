/*
 * One-shot layout listener that positions InflexionContentLinear's per-value text once the seek
 * bar is laid out, then removes itself from the seek bar's observer.
 */
package com.media.editor.material;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class InflexionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean handled;
    final InflexionContentLinear linear;

    InflexionLayoutListener(InflexionContentLinear inflexionLinear) {
        linear = inflexionLinear;
        handled = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!handled) {
            // Set first so any further layout pass before the removal takes effect does nothing.
            handled = true;
            linear.updatePerTextPosition();
            Tools.removeOnGlobalLayoutListener(linear.seekBar.getViewTreeObserver(), this);
        }
    }
}
