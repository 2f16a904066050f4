package com.media.editor.material.helper;

/**
 * Re-delivers a cached effect list. When the list is null, no callback is made.
 */
class StickerRetryTask implements Runnable {
    final DecorationRequestCallback owner;

    StickerRetryTask(DecorationRequestCallback callback2) {
        this.owner = callback2;
    }

    @Override
    public void run() {
        if (owner.owner.decorations != null) {
            if (owner.owner.listener2 != null) {
                owner.owner.listener2.onLoaded(owner.owner.decorations);
            }
        }
    }
}
