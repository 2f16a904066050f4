package com.media.editor.simpleEdit;

import com.media.editor.material.audio.record.CancelableTask;

class ShowControlsRunnable extends CancelableTask {
    final Fragment_SplitScreen screen;

    ShowControlsRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Does not check the cancelled flag; toggles the mode, then schedules itself (exchangeTask)
        // again 500 ms later, so the exchange marks blink until hideExchangeItems removes it.
        screen.toggleExchangeMode();
        screen.mainHandler.postDelayed(screen.exchangeTask, 500L);
    }
}
