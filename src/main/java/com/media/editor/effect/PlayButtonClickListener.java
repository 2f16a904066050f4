/*
 * Click listener that onPlayStateChanged installs once playback first starts; each tap toggles the
 * fragment's playback.
 */
package com.media.editor.effect;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {

    final VideoDetailFragment fragment;

    PlayButtonClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePlayback();
    }
}
