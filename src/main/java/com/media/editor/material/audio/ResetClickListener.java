/*
 * Confirm-button handler for TemplateFilterFragment: it hides the VIP top sign, confirms the
 * filter state, dismisses with animation and posts a RatioEditorRefreshTask 800 ms later.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.video.template.packaging.Fragment_Packaging_Template;

class ResetClickListener implements View.OnClickListener {
    final TemplateFilterFragment owner;
    ResetClickListener(TemplateFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.packagingTemplate != null)
            owner.packagingTemplate.showVIPTopSign(false, "beautify");
        owner.restoreEditorState();
        // Clearing pending handler work first leaves only the new refresh queued if the button is
        // pressed again within 800 ms.
        owner.handler.removeCallbacksAndMessages(null);
        owner.dismissAnimated(owner.photoMode);
        owner.handler.postDelayed(new RatioEditorRefreshTask(this), 800);
    }
}
