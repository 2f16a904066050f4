/*
 * Posts a zoom event carrying the stored x and y to the event bus when run with code 1. Any other
 * code makes run do nothing.
 */
package com.media.editor.view.frameslide;

import com.media.editor.event.EventbusEvents;

import common.event.EventBusHelper;

class ClipEventRunnable implements Runnable {
    final NewFrameSlideView view;
    final float x;
    final float y;
    final int code;

    ClipEventRunnable(NewFrameSlideView newFrameSlideView, int code, float x, float y) {
        this.view = newFrameSlideView;
        this.code = code;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (this.code == 1) {
            EventbusEvents.ZoomEvent event = new EventbusEvents.ZoomEvent();
            event.x = this.x;
            event.y = this.y;
            EventBusHelper.post(event);
        }
    }
}
