package com.media.editor.material.fragment;

/**
 * Runnable that calls setupAdapter on the given FragmentFontArtStyleMain, so the call can be
 * posted and run later.
 */
class FontArtStyleRefreshRunnable implements Runnable {
    final FragmentFontArtStyleMain fragment;

    FontArtStyleRefreshRunnable(FragmentFontArtStyleMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setupAdapter();
    }
}
