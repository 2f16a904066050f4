/*
 * Row tap handler for SoundAdapter that makes the tapped row the only selected item and passes the
 * row's position and sound to the adapter's listener.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

import com.media.editor.material.BaseAudioBean;

class ItemClickListener implements View.OnClickListener {
    final SoundAdapter adapter;
    final SoundEffectItem item;
    final int position;
    final BaseAudioBean.AudioBean audio;

    ItemClickListener(SoundAdapter soundAdapter, SoundEffectItem soundEffectItem, int i, BaseAudioBean.AudioBean audioBean) {
        this.adapter = soundAdapter;
        this.item = soundEffectItem;
        this.position = i;
        this.audio = audioBean;
    }

    @Override
    public void onClick(View view) {
        // Clearing every item first keeps at most one item selected; the full refresh then rebinds
        // all rows, so the old row loses its highlight and Use button.
        for (SoundEffectItem soundEffectItem : this.adapter.items) {
            soundEffectItem.setSelected(false);
        }
        this.item.setSelected(true);
        this.adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemSelected(this.position, this.audio);
        }
    }
}
