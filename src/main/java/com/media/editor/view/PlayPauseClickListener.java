/*
 * Click handler for the watermark layout. If the shared PlayerLayoutControler reports playing, it
 * calls dealStartPause, then it shows the layout's dialog either way.
 */
package com.media.editor.view;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class PlayPauseClickListener implements View.OnClickListener {
    final WaterMarkShowFLaout layout;

    PlayPauseClickListener(WaterMarkShowFLaout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
        this.layout.showDialog();
    }
}
