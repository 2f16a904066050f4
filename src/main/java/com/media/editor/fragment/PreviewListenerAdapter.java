/*
 * Listens to preview playback and forwards only progress updates, the position in milliseconds and
 * the total, to the packaging fragment. Every other callback, including errors, is ignored.
 */
package com.media.editor.fragment;

import com.media.editor.video.OnPreviewListener;

import com.media.editor.video.OnPreviewListener;

class PreviewListenerAdapter implements OnPreviewListener {
    final PackagingFragment host;

    PreviewListenerAdapter(PackagingFragment packagingFragment) {
        host = packagingFragment;
    }

    @Override
    public void onPreviewPrepared() {
    }

    @Override
    public void onPreviewPaused() {
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStoped() {
    }

    @Override
    public void onPreviewUpdateProgress(final int milliSec, long total) {
        host.onPreviewUpdateProgressImpl(milliSec, total);
    }

    @Override
    public void onMltPrepared() {
    }

    @Override
    public void onPreviewError(int error) {
    }
}
