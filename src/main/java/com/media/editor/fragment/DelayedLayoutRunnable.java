/*
 * Restores the draft's subtitle stickers once the preview surface size is known. It uses the width
 * and height handed over by a LayoutWaitRunnable and that runnable's sticker map.
 */
package com.media.editor.fragment;

class DelayedLayoutRunnable implements Runnable {
    final LayoutWaitRunnable layoutWaitRunnable;
    final int width;
    final int height;

    DelayedLayoutRunnable(LayoutWaitRunnable layoutWaitRunnable, int width, int height) {
        this.layoutWaitRunnable = layoutWaitRunnable;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        LayoutWaitRunnable r = layoutWaitRunnable;
        // The draft data is read from the fragment when this runs, not when the runnable was
        // built.
        EditFragment owner = r.editFragment;
        owner.recoverSubtitleStickers(r.map, owner.draftData, width, height);
    }
}
