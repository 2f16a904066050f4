/*
 * Runnable that shows a fixed toast message each time it runs; the held fragment plays no part in
 * run.
 */
package com.media.editor.stickerstore.giphy;

import com.media.editor.util.ToastUtils;

class ContentUpdateLogger implements Runnable {
    final GiphyStickerFragment fragment;

    ContentUpdateLogger(GiphyStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showToast("contentDidUpdate $resultCount");
    }
}
