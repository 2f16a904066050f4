/*
 * Initializes VideoSeekBar once the view has a size: it clears layoutPending, reads width and
 * height, then computes video info, layout, width-to-time conversion and frame count before
 * allocating frameBitmaps.
 */
package com.media.editor.view;

import android.graphics.Bitmap;

class SeekBarInitTask implements Runnable {

    final VideoSeekBar owner;

    SeekBarInitTask(VideoSeekBar bar) {
        owner = bar;
    }

    @Override
    public void run() {
        owner.layoutPending = false;

        // wait until the view has been measured
        while (owner.viewWidth == 0 || owner.viewHeight == 0) {
            owner.viewWidth = owner.getWidth();
            owner.viewHeight = owner.getHeight();
        }

        owner.setVideoInfo(true);
        owner.calculateLayout();
        owner.getViewWidthConvertTime();
        // Must come before the allocation below, which sizes the array from frameCount; every slot
        // starts null.
        owner.calculateFrameCount();
        owner.frameBitmaps = new Bitmap[owner.frameCount];
    }
}
