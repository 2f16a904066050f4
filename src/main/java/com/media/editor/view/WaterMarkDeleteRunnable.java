/*
 * Runnable that gives the watermark's close view the delete icon if it has no background yet, then
 * asks it to lay out again.
 */
package com.media.editor.view;

import com.media.editor.R;

class WaterMarkDeleteRunnable implements Runnable {
    final WaterMarkShowFLaout watermark;

    WaterMarkDeleteRunnable(WaterMarkShowFLaout watermark) {
        this.watermark = watermark;
    }

    @Override
    public void run() {
        // An existing background is kept; the icon is only a default.
        if (watermark.closeView.getBackground() == null) {
            watermark.closeView.setBackgroundResource(R.drawable.watermark_delete);//没有背景时设置删除图标
        }
        watermark.closeView.requestLayout();
    }
}
