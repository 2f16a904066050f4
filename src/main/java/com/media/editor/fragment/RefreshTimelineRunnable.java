package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

class RefreshTimelineRunnable implements Runnable {
    final EditFragment fragment;

    RefreshTimelineRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Errors are printed and dropped. If refresh() throws, updateAll() is skipped.
        try {
            fragment.waterMarkView.refresh();
            editor_context.getInstance().getCurrentMediaData().updateAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
