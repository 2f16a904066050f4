/*
 * Runnable that passes the beans list it holds to the BatchSubtitleCallback's onResult as is,
 * without copying it. It does nothing when no callback was given.
 */
package com.media.editor.material.helper;

import com.media.editor.xunfei.callback.BatchSubtitleCallback;

import java.util.ArrayList;

class XunfeiBatchRunnable implements Runnable {
    final BatchSubtitleHelper owner;
    final BatchSubtitleCallback callback;
    final ArrayList beans;
    XunfeiBatchRunnable(BatchSubtitleHelper owner, BatchSubtitleCallback callback, ArrayList beans) {
        this.owner = owner;
        this.callback = callback;
        this.beans = beans;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onResult(this.beans);
        }

    }
}
