/*
 * Calls host.setupViews only while the fragment still has a Context; otherwise the run does
 * nothing.
 */
package com.media.editor.material.fragment;

/**
 * 仅在Fragment仍有Context时执行setupViews
 */
class ContextSafeRefresher implements Runnable {
    final SubtitleStickerFragment host;

    ContextSafeRefresher(SubtitleStickerFragment host) {
        this.host = host;
    }

    public void run() {
        if (host.getContext() == null) {
            return;
        }
        host.setupViews();
    }
}
