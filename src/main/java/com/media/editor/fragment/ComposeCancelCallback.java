/*
 * Second step of the promise chain built in ExportCancelListener, run on the qmev3 biz scheduler
 * to cancel the running compose.
 */
package com.media.editor.fragment;

import com.media.editor.video.EditorController;
import com.qihoo.qmev3.deferred.Promise;

class ComposeCancelCallback extends com.qihoo.qmev3.deferred.Callback2<Void> {
    final ExportCancelListener owner;


    ComposeCancelCallback(ExportCancelListener listener) {
        this.owner = listener;
    }

    /**
     * Branches on cancelCompose's result, reporting either outcome with no value or throwable.
     */
    @Override
    public void run(Void unused) {
        if (EditorController.getInstance().cancelCompose()) {
            // Resolving reaches the done handler, ExportSuccessCallback; rejecting reaches the
            // fail handler, ErrorCallback.
            Promise.current().resolve(null);
        } else {
            Promise.current().reject(null);
        }

    }
}
