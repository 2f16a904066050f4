package com.media.editor.material.fragment;

class FontArtStyleRefreshRunnable implements Runnable {
    final FragmentFontArtStyleMain f;

    FontArtStyleRefreshRunnable(FragmentFontArtStyleMain fragment) {
        f = fragment;
    }

    @Override
    public void run() {
        // Builds the adapter whenever this runnable is run or posted.
        f.setupAdapter();
    }
}
