/*
 * Runs the fragment's first size-and-position setup on the first global layout pass, when view
 * sizes are known. It then removes itself from the edit image's view tree observer.
 */
package com.media.editor.view.frameslide;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean initialized;
    final TemplateTimeSelectFragment fragment;

    InitialLayoutListener(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
        this.initialized = false;
    }

    public void onGlobalLayout() {
        // The flag keeps the setup to a single run even if the listener is called again.
        if (!this.initialized) {
            this.initialized = true;
            // With no data unit the setup is skipped, but the listener is still removed.
            if (this.fragment.dataUnit != null) {
                this.fragment.dealInitPreSizePos(this.fragment.dataUnit.centreX_Per, this.fragment.dataUnit.centreY_Per, this.fragment.dataUnit.scale_w);
            }
            Tools.removeOnGlobalLayoutListener(this.fragment.editImage.getViewTreeObserver(), this);
        }
    }
}
