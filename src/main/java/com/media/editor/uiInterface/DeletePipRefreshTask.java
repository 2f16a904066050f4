/*
 * Runnable that calls refresh on the holder's video editor when run, so the refresh can be queued.
 */
package com.media.editor.uiInterface;

class DeletePipRefreshTask implements Runnable {
    final EffectClipEditor holder;

    DeletePipRefreshTask(EffectClipEditor effectClipEditor) {
        this.holder = effectClipEditor;
    }

    @Override
    public void run() {
        this.holder.videoEditor.refresh();
    }
}
