/*
 * Applies the same scroll rule as MarkScrollRunnable for one scale item: an index above 2 scrolls
 * the fragment's strip to x 1000000, and anything else to x 0.
 */
package com.media.editor.material.audio;

class MarkScrollRunnableAlt implements Runnable {
    final ResScaleFragment outer;
    final ResScaleFragment.ScaleBean item;

    MarkScrollRunnableAlt(ResScaleFragment outer, ResScaleFragment.ScaleBean item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            // Indices 0, 1 and 2 count as leading items and keep the strip at its start.
            if (item.index > 2)
                outer.scrollView.smoothScrollTo(1000000, 0);
            else
                outer.scrollView.smoothScrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
