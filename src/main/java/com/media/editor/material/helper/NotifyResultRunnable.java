package com.media.editor.material.helper;

class NotifyResultRunnable implements Runnable {
    final DecorationHelper owner;
    final int code;
    final String message;

    NotifyResultRunnable(DecorationHelper helper, int code, String message) {
        this.owner = helper;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The outcome depends on owner.decorations at run time, not on code. A non-null list is
        // delivered as loaded even with an error code. Nothing happens without loadCallback.
        if (owner.decorations != null) {
            if (owner.loadCallback != null) {
                owner.loadCallback.onLoaded(owner.decorations);
            }
        } else {
            if (owner.loadCallback != null) {
                owner.loadCallback.onLoadFailed(code, message);
            }
        }
    }
}
