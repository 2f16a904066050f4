/*
 * Handles a tap on a split cell. A pending exchange takes the tap first, and a cell without media
 * ignores it. Otherwise the selection is cleared, this cell is selected and playback toggles.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class StartPauseClickListener implements View.OnClickListener {
    final PipSplitView data;

    StartPauseClickListener(PipSplitView data) { this.data = data; }

    @Override public void onClick(View view) {
        if (data.fragment.tryExchange(data)) {
            return;
        }

        if (data.mediaBean == null) {
            return;
        }
        data.fragment.clearItemSelection();
        data.setSelectState(true);

        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
