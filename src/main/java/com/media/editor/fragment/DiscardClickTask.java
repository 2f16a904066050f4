/*
 * Runnable that clicks the preview fragment's discard view, which it reaches through the
 * ShareClickListener that posts it.
 */
package com.media.editor.fragment;

class DiscardClickTask implements Runnable {
    final ShareClickListener owner;

    DiscardClickTask(ShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.discardView.performClick();
    }
}
