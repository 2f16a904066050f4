/*
 * Visibility callback for the subtitle material panel. Showing the panel hides the subtitle view's
 * material layout, resets the classify fragment's subtitle id to -1, hides that fragment and
 * reports SUBTITLE with false. Hiding the panel shows the layout and the fragment again and
 * reports SUBTITLE with true.
 */
package com.media.editor.material.helper;

import com.media.editor.view.SubtitleView;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.FragmentSubtitleClassify;

class SubtitleMaterialListener implements FragmentHelper.FragmentVisibilityListener {
    final StickerEncapsulationHelper owner;

    SubtitleMaterialListener(StickerEncapsulationHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onShown() {
        // sNeedDealSizeChanged is set before the visibility change so that the change is seen as a layout
        // update.
        SubtitleView.sNeedDealSizeChanged = true;
        owner.subtitleView.setMaterialLayoutVisible(false);
        if (owner.subtitleClassifyFragment != null) {
            owner.subtitleClassifyFragment.setSubtitleId(-1);
            owner.subtitleClassifyFragment.setVisibleState(false);
        }
        if (owner.modeChangeListener != null) {
            owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, false);
        }
    }

    @Override
    public void onHidden() {
        // The current view is deselected on hide only in ADD operate style; in any other style the
        // selection is kept.
        if (FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.ADD) {
            owner.subtitleView.unselectCurrentView();
        }
        SubtitleView.sNeedDealSizeChanged = true;
        owner.subtitleView.setMaterialLayoutVisible(true);
        if (owner.subtitleClassifyFragment != null) {
            // The classify fragment's subtitle id is not restored here; only its visibility is.
            owner.subtitleClassifyFragment.setVisibleState(true);
        }
        if (owner.modeChangeListener != null) {
            owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, true);
        }
    }
}
