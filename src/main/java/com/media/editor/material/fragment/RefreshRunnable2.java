package com.media.editor.material.fragment;

class RefreshRunnable2 implements Runnable {
    final FragmentSubtitleTabItem f;

    RefreshRunnable2(FragmentSubtitleTabItem fragment) {
        f = fragment;
    }

    @Override
    public void run() {
        // Builds the adapter whenever this runnable is run or posted.
        f.initAdapter();
    }
}
