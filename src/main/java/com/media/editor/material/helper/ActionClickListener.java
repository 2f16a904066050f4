/*
 * Click handler that closes the CommonDialog it was built with and does nothing else when the view
 * is clicked.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.util.CommonDialog;

class ActionClickListener implements View.OnClickListener {
    final SubtitleVoiceTransferHelper owner;
    final CommonDialog action;

    ActionClickListener(SubtitleVoiceTransferHelper owner, CommonDialog action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        this.action.dismiss();
    }
}
