package com.media.editor.material.helper;

/**
 * Reports a decoration load failure on the thread it is posted to, the UI thread here.
 */
class DecorationFailureNotifier implements Runnable {
    final DecorationHelper f; final int code; final String msg;
    DecorationFailureNotifier(DecorationHelper x, int code, String msg) {
        this.f = x;
        this.code = code;
        this.msg = msg;
    }
    @Override
    public void run() {
        // The listener is read when the task runs, so a listener cleared before then gets no call.
        if(f.listener2 != null) {
            f.listener2.onLoadFailed(code, msg);
        }
    }
}
