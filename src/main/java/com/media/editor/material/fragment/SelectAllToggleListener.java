/*
 * Toggles the select-all button for layer adjustment: each clip's bCurLayerAdjust takes the
 * button's old selected state, the button flips, and host.syncOtherClips runs when it becomes
 * selected.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;

/**
 *  Check all layout button click listener
 */
class SelectAllToggleListener implements View.OnClickListener {
    final FrameAdjustFragment host;

    SelectAllToggleListener(FrameAdjustFragment host) {
        this.host = host;
    }

    public void onClick(View view) {
        boolean allSelected = host.checkAllLayout.isSelected();
        for (MediaData clip : EditorController.getInstance().getClipList()) {
            // Clips get the state from before the flip; for example, with the button unselected
            // (false) every clip is set to false, then the button becomes selected and the sync
            // runs.
            clip.mLayerAdjust.bCurLayerAdjust = allSelected;
        }
        host.checkAllLayout.setSelected(!allSelected);

        // 切换为全选后应用到所有图层
        if (host.checkAllLayout.isSelected()) {
            host.syncOtherClips();
        }
    }
}
