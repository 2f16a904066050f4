/*
 * Runnable that smoothly scrolls the fragment's scale scroll view to its far end when the option's
 * a exceeds 2, else back to the start.
 */
package com.media.editor.helper;

class ScrollToEdgeRunnable implements Runnable {
    final SelectResScaleFragment fragment;
    final SelectResScaleFragment.ScaleOption option;

    ScrollToEdgeRunnable(final SelectResScaleFragment fragment, final SelectResScaleFragment.ScaleOption option) {
        this.fragment = fragment;
        this.option = option;
    }

    @Override
    public void run() {
        if (option.a > 2) {
            // A huge x is used so the view scrolls as far right as its range allows.
            fragment.scaleScrollView.smoothScrollTo(1000000, 0);
        } else {
            fragment.scaleScrollView.smoothScrollTo(0, 0);
        }
    }
}
