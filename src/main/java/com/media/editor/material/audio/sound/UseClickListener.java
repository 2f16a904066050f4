/*
 * Handler for a row's Use button. It forwards the position and sound bound with the row to
 * SoundAdapter's listener, does nothing when no listener is set, and leaves the selection
 * unchanged.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

import com.media.editor.material.BaseAudioBean;

class UseClickListener implements View.OnClickListener {
    final SoundAdapter adapter;
    final int position;
    final BaseAudioBean.AudioBean audio;

    UseClickListener(SoundAdapter soundAdapter, int i, BaseAudioBean.AudioBean audioBean) {
        this.adapter = soundAdapter;
        this.position = i;
        this.audio = audioBean;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onUseClick(this.position, this.audio);
        }
    }
}
