/*
 * Click on the full-subtitle row calls the listener's onRealtimeClick when a listener is set, then
 * closes the dialog either way.
 */
package com.media.editor.quality;

import android.view.View;

/**
 * 完整字幕
 */

class CreditNormalClickListener implements View.OnClickListener {

    final VoiceToWordDialog owner;

    CreditNormalClickListener(VoiceToWordDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if(owner.listener !=null){
            owner.listener.onRealtimeClick();
        }
        owner.closeDialog();
    }
}
