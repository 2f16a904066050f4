package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

class RefreshTimelineRunnable implements Runnable {
    final EditFragment fragment;

    RefreshTimelineRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Errors are printed and dropped. If the watermark view throws, the watermark clip keeps
        // its length.
        try {
            fragment.waterMarkView.updateIfReady();
            // The watermark clip is stretched over the whole, possibly changed, timeline.
            editor_context.getInstance().getCurrentMediaData().setStickerDuration((int) editor_context.getInstance().getTotalDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
