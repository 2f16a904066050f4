package com.media.editor.material.helper;

class NotifyResultRunnable implements Runnable {
    final DecorationHelper owner;
    final int code;
    final String message;

    NotifyResultRunnable(DecorationHelper this$0, int code, String message) {
        this.owner = this$0;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The outcome depends on owner.decorations at run time, not on code. A non-null list is
        // delivered as loaded even with an error code. Nothing happens without listener2.
        if (owner.decorations != null) {
            if (owner.listener2 != null) {
                owner.listener2.onLoaded(owner.decorations);
            }
        } else {
            if (owner.listener2 != null) {
                owner.listener2.onLoadFailed(code, message);
            }
        }
    }
}
