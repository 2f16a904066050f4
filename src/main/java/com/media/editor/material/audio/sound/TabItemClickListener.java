/*
 * Tab tap handler for SoundTabAdapter that highlights the tapped tab and then reports its position
 * to the adapter's click listener, if one is set.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class TabItemClickListener implements View.OnClickListener {
    final SoundTabAdapter owner;
    final int position;

    TabItemClickListener(SoundTabAdapter soundTabAdapter, int i) {
        this.owner = soundTabAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.owner.selectTab(this.position);
        if (this.owner.tabClickListener != null) {
            this.owner.tabClickListener.onClick(this.position);
        }
    }
}
