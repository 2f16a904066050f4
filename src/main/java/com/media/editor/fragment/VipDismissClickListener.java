/*
 * Closes the layer-limit dialog and clears its field. When MediaApplication.isOverSea() is true,
 * it then opens a VipFragment with source "layer" through FragmentRouter.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.vip.VipFragment;

class VipDismissClickListener implements View.OnClickListener {
    final EditFragment owner;

    VipDismissClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the VIP page opens, so the two are never shown together.
        owner.layerLimitDialog.dismiss();
        owner.layerLimitDialog = null;
        if (MediaApplication.isOverSea()) {
            VipFragment f = new VipFragment();
            f.setSource("layer");
            FragmentRouter.showFragment(f, 0, 0, 0, 0);
        }
    }
}
