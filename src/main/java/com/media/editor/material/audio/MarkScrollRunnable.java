/*
 * Scrolls the owning fragment's scale strip when run. An item with index above 2 scrolls to x
 * 1000000, and any other item scrolls back to x 0.
 */
package com.media.editor.material.audio;

class MarkScrollRunnable implements Runnable {
    final ResScaleFragment outer;
    final ResScaleFragment.ScaleBean item;

    MarkScrollRunnable(ResScaleFragment outer, ResScaleFragment.ScaleBean item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            if (item.index > 2)
                outer.scrollView.smoothScrollTo(1000000, 0);
            else
                outer.scrollView.smoothScrollTo(0, 0);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the posted task never throws.
            e.printStackTrace();
        }
    }
}
