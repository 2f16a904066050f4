/*
 * On click, when audio is attached, removes it from StickerAudioManager and clears host.audioBean.
 * It also shows the add button in place of the slide layout and, for a Fragment_SplitScreen, calls
 * resumeIfPlaying.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.simpleEdit.Fragment_SplitScreen;

class MusicDeleteClickListener implements View.OnClickListener {
    final SplitMusicFragment host;
    MusicDeleteClickListener(SplitMusicFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        if (host.audioBean != null) {

            StickerAudioManager.getInstance().removeAudio(host.audioBean);

            // Nulled so a repeated click skips removal; later readers of audioBean must expect
            // null.
            host.audioBean = null;

            host.addButton.setVisibility(View.VISIBLE);
            host.slideLayout.setVisibility(View.GONE);
            // Exceptions from resuming are printed and swallowed, so the UI change stands.
            try {
                if(host.splitScreen instanceof Fragment_SplitScreen){
                    host.splitScreen.resumeIfPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reported even when no audio was attached.
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(host.getContext(), "qhme_split_screen_music_delete_click");
        }
    }
}
