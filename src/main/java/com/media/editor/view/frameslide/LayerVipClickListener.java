/*
 * Click handler that dismisses the sticker view's vipDialog, clears the field, then asks
 * VipManager to check the "layer" feature, so the dialog is closed before that check runs.
 */
package com.media.editor.view.frameslide;

import android.view.View;

import com.media.editor.vip.VipManager;

class LayerVipClickListener implements View.OnClickListener {
    final NewStickerSlideView stickerView;

    LayerVipClickListener(NewStickerSlideView view) {
        this.stickerView = view;
    }

    @Override
    public void onClick(View view) {
        stickerView.vipDialog.dismiss();
        stickerView.vipDialog = null;
        VipManager.getInstance().checkVipFeature("layer");
    }
}
