/*
 * Re-runs the effect fragment's lazy view setup only while the fragment is still alive, so a post
 * that arrives after teardown does nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialBaseHelper;

    class MaterialReloadRunnable implements Runnable {
        final EffectItemFragment owner; MaterialReloadRunnable(EffectItemFragment outer) { this.owner = outer; }
        @Override
        public void run() {
            if (!MaterialBaseHelper.isFragmentAlive(owner)) {
                return;
            }
            owner.lazyInitView();
        }
    }
