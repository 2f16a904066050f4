/*
 * Opens the mask keyframe panel on click, but only once a mask style other than none is chosen;
 * otherwise it shows a toast asking for a mask.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.R;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class MaskKeyClickListener implements View.OnClickListener {
    final PipMaskFragment owner;

    MaskKeyClickListener(PipMaskFragment pipMaskFragment) {
        this.owner = pipMaskFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.sticker.mask_style == PIPEditor.MaskStyle.none) {
            ToastUtils.showToast(AssetUtils.getString(R.string.select_a_mask));
            return;
        }
        // The edit fragment may be absent, so the VIP top sign for the keyframe feature is shown
        // only when it exists.
        if (owner.editFragment != null) {
            owner.editFragment.showVIPTopSign(true, "pipmaskkey");
        }
        owner.showKeyframeFragment();
    }
}
