/*
 * Marks the editor's VIP sign for the blend feature, then opens the blend panel.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.EditFragment;

class VipClickListener implements View.OnClickListener {
    final PipBlendFragment owner;

    VipClickListener(PipBlendFragment pipBlendFragment) {
        this.owner = pipBlendFragment;
    }

    public void onClick(View v) {
        // The sign is shown only when the parent is an EditFragment, but the panel opens in either
        // case.
        if (this.owner.getParentFragment() != null && (this.owner.getParentFragment() instanceof EditFragment)) {
            ((EditFragment) this.owner.getParentFragment()).showVIPTopSign(true, "pipmixkey");
        }
        this.owner.showBlendFragment();
    }
}
