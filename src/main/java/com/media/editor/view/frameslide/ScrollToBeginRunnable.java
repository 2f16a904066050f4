package com.media.editor.view.frameslide;

class ScrollToBeginRunnable implements Runnable {
    final TimelineLayoutListener listener;

    ScrollToBeginRunnable(TimelineLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Scrolls horizontally so the view starts at the card's window (cropStartTime, as setData
        // writes it), converted to pixels.
        long startX = this.listener.owner.slideView.getDataController()
                .durationToPixels(this.listener.owner.clipInfo.cropStartTime);
        this.listener.owner.slidePanel.scrollTo((int) startX, 0);
    }
}
