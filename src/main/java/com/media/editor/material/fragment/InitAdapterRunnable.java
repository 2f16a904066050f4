package com.media.editor.material.fragment;

class InitAdapterRunnable implements Runnable {
    final FragmentSubtitleTabItem f;

    InitAdapterRunnable(FragmentSubtitleTabItem fragment) {
        f = fragment;
    }

    @Override
    public void run() {
        // Builds the adapter whenever this runnable is run or posted.
        f.initAdapter();
    }
}
