/*
 * Restores the two sliders of an OutlineFragment when run. The alpha slider receives the 0–1 ratio
 * as a percent, truncated, so 0.257 becomes 25. The radius slider receives the stored progress
 * unchanged.
 */
package com.media.editor.material.fragment;

class OutlineProgressRestoreRunnable implements Runnable{
    final OutlineFragment styleFragment;
    final float progressRatio;
    final int sliderValue;

    OutlineProgressRestoreRunnable(OutlineFragment subtitleBackgroundFragment, float ratio, int progress) {
        this.styleFragment = subtitleBackgroundFragment;
        this.progressRatio = ratio;
        this.sliderValue = progress;
    }

    @Override
    public void run() {
        styleFragment.alphaSeekBar.setSeekBarProgress((int) (progressRatio * 100));
        styleFragment.radiusSeekBar.setSeekBarProgress(sliderValue);
    }
}
