/*
 * Deferred task that rebuilds the outer typeface dialog's list by calling its setupAdapter method
 * when run.
 */
package com.media.editor.material.fragment;

class TypefaceRefreshRunnable implements Runnable {
    final FragmentDialogFontTypeface outer;

    TypefaceRefreshRunnable(FragmentDialogFontTypeface fragmentDialogFontTypeface) {
        this.outer = fragmentDialogFontTypeface;
    }

    @Override
    public void run() {
        this.outer.setupAdapter();
    }
}
