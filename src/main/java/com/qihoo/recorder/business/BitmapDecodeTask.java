/*
 * Decodes a lookup-table image from a file path and waits 100 ms. It then queues a LutBitmapTask
 * on the view, which hands the bitmap to the effect chain with the stored gray flag and ratio.
 */
package com.qihoo.recorder.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapDecodeTask implements Runnable {
    final EffectChainView view;
    final String path;
    final boolean gray;
    final float ratio;

    BitmapDecodeTask(EffectChainView view, String path, boolean gray, float ratio) {
        this.view = view;
        this.path = path;
        this.gray = gray;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            // An interrupt only prints the stack trace, and the LUT task is still queued.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        view.queueTask(new LutBitmapTask(this, bitmap));
    }
}
