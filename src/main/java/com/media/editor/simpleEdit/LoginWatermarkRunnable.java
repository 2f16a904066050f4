package com.media.editor.simpleEdit;

class LoginWatermarkRunnable implements Runnable {
    final Fragment_SplitScreen screen;
    final boolean visible;

    LoginWatermarkRunnable(Fragment_SplitScreen screen, boolean visible) {
        this.screen = screen;
        this.visible = visible;
    }

    @Override
    public void run() {
        // watermarkRemoveLayout is read when this runs, not when the task is built.
        screen.updateLoginWatermark(screen.watermarkRemoveLayout, visible);
    }
}
