package com.media.editor.material.audio;

/**
 * Refreshes the panel; any exception is printed and does not reach the caller.
 */
class PanelRedrawRunnable implements Runnable {
    final PipVideoEditFragment panel;

    PanelRedrawRunnable(PipVideoEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            // The same pair the panel runs itself: clip icon, then fit label and dimming.
            panel.updateClipIcon();
            panel.updateFitState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
