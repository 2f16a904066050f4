/*
 * Click on the quick-subtitle row calls the listener's onNormalClick when a listener is set, then
 * closes the dialog either way.
 */
package com.media.editor.quality;

import android.view.View;

/**
 * 快速出字幕
 */

class CreditRealtimeClickListener implements View.OnClickListener {

    final VoiceToWordDialog owner;

    CreditRealtimeClickListener(VoiceToWordDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if(owner.listener !=null){
            owner.listener.onNormalClick();
        }

        owner.closeDialog();
    }
}
