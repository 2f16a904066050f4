package com.media.editor.material.helper;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.MaterialTypeEnum;

/**
 * Same as the subtitle visibility callback, except that onHide always dismisses the panel.
 */
class StickerMaterialListener implements MaterialBaseHelper.VisibilityCallback {
    final StickerEncapsulationHelper owner;

    StickerMaterialListener(StickerEncapsulationHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onShow() {
        owner.subtitleView.layoutChanged = true;
        owner.subtitleView.setMaterialLayoutVisible(false);
        if (owner.materialListener != null) {
            owner.materialListener.onMaterialVisibilityChanged(MaterialTypeEnum.STICKER, false);
        }
    }

    @Override
    public void onHide() {
        // The panel is dismissed before the material layout returns, unlike the subtitle case,
        // which does this only in ADD mode.
        owner.subtitleView.onPanelDismissed();
        owner.subtitleView.layoutChanged = true;
        owner.subtitleView.setMaterialLayoutVisible(true);
        if (owner.materialListener != null) {
            owner.materialListener.onMaterialVisibilityChanged(MaterialTypeEnum.STICKER, true);
        }
    }
}
