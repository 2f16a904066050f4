/*
 * Delayed task posted by show() that hides the panel only while its create button is still
 * visible, so a panel in the transferring state stays on screen.
 */
package com.media.editor.xunfei.record;

import android.view.View;

class AutoHideTask implements Runnable {
    final XunfeiSubtitlePanel panel;

    AutoHideTask(XunfeiSubtitlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (this.panel.btnCreate.getVisibility() != View.VISIBLE) {
            return;
        }
        this.panel.hide();
    }
}
