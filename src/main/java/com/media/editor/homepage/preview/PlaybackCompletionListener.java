/*
 * Makes a VideoPlayerHelper loop: on completion it seeks back to zero and starts again, while the
 * prepared, progress and error events are ignored.
 */
package com.media.editor.homepage.preview;

import com.media.editor.material.helper.VideoPlayerHelper;

class PlaybackCompletionListener implements VideoPlayerHelper.PlayerCallback {

    final VideoPlayerHelper player;
    final VideoPagerAdapter adapter;

    PlaybackCompletionListener(VideoPagerAdapter adapter, VideoPlayerHelper player) {
        this.adapter = adapter;
        this.player = player;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgressChange(int position, int buffer, int duration) {

    }

    @Override
    public void onCompletion(int position) {
        // Seeking first makes the restart begin at the first frame instead of the end.
        player.seekTo(0);
        player.startPlayback();
    }

    @Override
    public void onError(int type, int errorCode, final int position) {

    }
}
