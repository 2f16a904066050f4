package com.badlogic.utils;

import android.os.Message;

/**
 * The main-looper handler of an export: once cancelled it drops what is still posted to it.
 */
public class ExportTask extends UiHandler {
    private volatile boolean cancelled;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!cancelled) {
            super.dispatchMessage(msg);
        }
    }
}
