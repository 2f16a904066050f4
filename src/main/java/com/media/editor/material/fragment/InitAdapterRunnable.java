package com.media.editor.material.fragment;

/**
 * Runnable that calls initAdapter on the given FragmentSubtitleTabItem, so the call can be posted
 * and run later.
 */
class InitAdapterRunnable implements Runnable {
    final FragmentSubtitleTabItem fragment;

    InitAdapterRunnable(FragmentSubtitleTabItem fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initAdapter();
    }
}
