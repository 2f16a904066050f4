/*
 * Delayed second step of showing the background panel: re-attaches the root layout listener and
 * records panel 3 as current.
 */
package com.media.editor.material.fragment;

    class DelayedLayoutRunnable implements Runnable {
        final PanelShowRunnable owner; DelayedLayoutRunnable(PanelShowRunnable outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.owner.owner.rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.owner.layoutListener);
            owner.owner.owner.currentPanel = 3;
        }
    }
