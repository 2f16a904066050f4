package com.media.editor.helper;

/**
 * Closes the size picker once the posting code has returned.
 */
class DismissTask implements Runnable {
    final SelectResScaleFragment fragment;

    DismissTask(SelectResScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismiss();
    }
}
