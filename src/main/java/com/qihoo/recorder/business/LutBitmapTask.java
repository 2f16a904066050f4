/*
 * Second step of loading a LUT: hands the decoded bitmap, with the decode task's gray flag and
 * ratio, to the view's effect chain.
 */
package com.qihoo.recorder.business;

import android.graphics.Bitmap;

class LutBitmapTask implements Runnable {
    final BitmapDecodeTask task;
    final Bitmap bitmap;

    LutBitmapTask(BitmapDecodeTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.view.effectChain.setLut(bitmap, task.gray, task.ratio);
    }
}
