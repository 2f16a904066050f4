/*
 * Runnable that hands the owning helper's decorations to loadCallback.onLoaded, doing nothing when
 * either the decorations or the callback is null.
 */
package com.media.editor.material.helper;

class StickerRetryTask implements Runnable {
    final DecorationRequestCallback owner;

    StickerRetryTask(DecorationRequestCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        if (owner.owner.decorations != null) {
            if (owner.owner.loadCallback != null) {
                owner.owner.loadCallback.onLoaded(owner.owner.decorations);
            }
        }
    }
}
