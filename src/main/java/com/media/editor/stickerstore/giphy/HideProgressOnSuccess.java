/*
 * Posted by GifConvertListener.onSuccess to close the conversion LoadingDialog, which is null when
 * the fragment had no activity.
 */
package com.media.editor.stickerstore.giphy;

class HideProgressOnSuccess implements Runnable {
    final GifConvertListener listener;

    HideProgressOnSuccess(GifConvertListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.task.progressDialog != null) {
            this.listener.task.progressDialog.dismiss();
        }

    }
}
