/*
 * Visibility callback for the sticker material panel. When the panel is shown, the subtitle view's
 * material layout is hidden and the mode listener gets STICKER with false. When it is hidden, the
 * current view is deselected, the layout is shown again and STICKER is reported with true. The
 * size-change flag is set before each visibility change.
 */
package com.media.editor.material.helper;

import com.media.editor.view.SubtitleView;

import com.media.editor.material.bean.MaterialTypeEnum;

/**
 * Same as the subtitle visibility callback, except that onHidden always dismisses the panel.
 */
class StickerMaterialListener implements FragmentHelper.FragmentVisibilityListener {
    final StickerEncapsulationHelper owner;

    StickerMaterialListener(StickerEncapsulationHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onShown() {
        SubtitleView.sNeedDealSizeChanged = true;
        owner.subtitleView.setMaterialLayoutVisible(false);
        if (owner.modeChangeListener != null) {
            owner.modeChangeListener.onModeChanged(MaterialTypeEnum.STICKER, false);
        }
    }

    @Override
    public void onHidden() {
        owner.subtitleView.unselectCurrentView();
        SubtitleView.sNeedDealSizeChanged = true;
        owner.subtitleView.setMaterialLayoutVisible(true);
        if (owner.modeChangeListener != null) {
            owner.modeChangeListener.onModeChanged(MaterialTypeEnum.STICKER, true);
        }
    }
}
