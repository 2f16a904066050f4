/*
 * Toggles sticker audio from a button. If any sticker is audible, all are muted, and a click event
 * is reported when MediaApplication.isOverSea() is false; otherwise all stickers are unmuted.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class MuteButtonListener implements View.OnClickListener {
    final MusicSelectFragment fragment;

    MuteButtonListener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasAudibleStickers()) {
            fragment.muteAllStickers();
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_split_screen_music_mute_click");
            }
        } else {
            fragment.unmuteAllStickers();
        }
    }
}
