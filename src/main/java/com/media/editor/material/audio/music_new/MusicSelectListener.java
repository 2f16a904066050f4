/*
 * Callbacks a music picker reports to: dismissal, single-track selection, play toggles and record
 * selection by id.
 */
package com.media.editor.material.audio.music_new;

public interface MusicSelectListener {
    void onDismiss();

    void onSingleSelected(MusicSingleBean bean);

    void onSinglePlayed(MusicSingleBean bean, boolean isPlay);

    void onRecordSelected(String id);
}
