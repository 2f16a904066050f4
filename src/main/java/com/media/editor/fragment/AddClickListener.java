/*
 * Click handler for a FrameSlideFragment button. It refreshes the editor first, then reports an
 * analytics event.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class AddClickListener implements View.OnClickListener {
    final com.media.editor.fragment.FrameSlideFragment owner;

    AddClickListener(com.media.editor.fragment.FrameSlideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshEditor();
        // The event is only reported when MediaApplication.isOverSea() is false; the refresh above
        // runs either way.
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(owner.getContext(), "qhme_fragment_edit_btn_add");
        }
    }
}
