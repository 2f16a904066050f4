/*
 * Runnable that asks the watermark's mark view to lay out again when it runs.
 */
package com.media.editor.view;

class WaterMarkRelayoutRunnable implements Runnable {
    final WaterMarkShowFLaout watermark;

    WaterMarkRelayoutRunnable(WaterMarkShowFLaout watermark) {
        this.watermark = watermark;
    }

    @Override
    public void run() {
        watermark.markView.requestLayout();
    }
}
