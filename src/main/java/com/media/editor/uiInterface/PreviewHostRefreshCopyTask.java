/*
 * Runnable whose run calls refresh on the editor of the EffectEditor it holds.
 */
package com.media.editor.uiInterface;

class PreviewHostRefreshCopyTask implements Runnable {
    final EffectEditor host;

    PreviewHostRefreshCopyTask(EffectEditor host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.editor.refresh();
    }
}
