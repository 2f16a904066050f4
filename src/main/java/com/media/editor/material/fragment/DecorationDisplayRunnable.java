/*
 * Marks the effect tabs ready while the fragment is alive, and applies any decoration list that
 * arrived before that point.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialBaseHelper;

    class DecorationDisplayRunnable implements Runnable {
        final VisualEffectMainFragment owner; DecorationDisplayRunnable(VisualEffectMainFragment outer) { this.owner = outer; }
        @Override
        public void run() {
            if (!MaterialBaseHelper.isFragmentAlive(owner)) {
                return;
            }
            owner.tabsReady = true;
            // If the loader already queued an apply (dataLoaded), this skips it so the list isn't
            // set twice.
            if (!owner.dataLoaded && owner.decorationList != null) {
                owner.setDecorations(owner.decorationList);
            }
        }
    }
