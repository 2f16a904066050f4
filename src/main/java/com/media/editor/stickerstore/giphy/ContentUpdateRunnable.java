/*
 * Runnable that shows one toast with the same constant text each time it is run.
 */
package com.media.editor.stickerstore.giphy;

import com.media.editor.util.ToastUtils;

class ContentUpdateRunnable implements Runnable {
    final GifDialogFragment fragment;

    ContentUpdateRunnable(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public void run() {
        ToastUtils.showToast("contentDidUpdate " + "$resultCount");
    }
}
