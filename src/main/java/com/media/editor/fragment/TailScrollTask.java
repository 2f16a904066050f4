/*
 * Scrolls the edit timeline to the time fixed at construction. Any exception from the scroll is
 * printed and not rethrown out of the posted runnable.
 */
package com.media.editor.fragment;

class TailScrollTask implements Runnable {
    final TailStickerCallback owner;
    final long time;

    TailScrollTask(TailStickerCallback tailStickerCallback, long seekTo) {
        owner = tailStickerCallback;
        time = seekTo;
    }

    @Override
    public void run() {
        try {
            owner.fragment.timeline.scrollToTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
