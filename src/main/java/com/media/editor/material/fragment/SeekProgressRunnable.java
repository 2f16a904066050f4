/*
 * Pushes an alpha and a radius onto the OutlineFragment's two seek bars. Alpha is a fraction that
 * is scaled by 100 and truncated, so 0.5 becomes 50.
 */
package com.media.editor.material.fragment;

class SeekProgressRunnable implements Runnable {
    final OutlineFragment fragment;
    final float alpha;
    final int radius;

    SeekProgressRunnable(OutlineFragment fragment, float alpha, int i) {
        this.fragment = fragment;
        this.alpha = alpha;
        this.radius = i;
    }

    public void run() {
        this.fragment.alphaSeekBar.setSeekBarProgress((int) (this.alpha * 100.0f));
        this.fragment.radiusSeekBar.setSeekBarProgress(this.radius);
    }
}
