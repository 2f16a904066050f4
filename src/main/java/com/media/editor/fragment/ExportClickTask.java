package com.media.editor.fragment;

class ExportClickTask implements Runnable {
    final ShareClickListener owner;

    ExportClickTask(ShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clicks the discard view, posted from ShareClickListener.
        owner.owner.discardView.performClick();
    }
}
