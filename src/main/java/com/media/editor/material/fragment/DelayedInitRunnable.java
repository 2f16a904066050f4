/*
 * Posted task that asks the fragment behind the keyboard layout listener to refresh its edit
 * panel.
 */
package com.media.editor.material.fragment;

    class DelayedInitRunnable implements Runnable {
        final KeyboardLayoutListener owner; DelayedInitRunnable(KeyboardLayoutListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.fragment.refreshEditPanel();
        }
    }
