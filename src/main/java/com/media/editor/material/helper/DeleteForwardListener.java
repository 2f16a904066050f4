/*
 * Adapter that passes each SubtitleView delete callback, with its index, control view and material
 * type unchanged, to the owning StickerEncapsulationHelper's onControlAction.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.video.GestureDetector;
import com.media.editor.view.SubtitleView;

class DeleteForwardListener implements SubtitleView.DeleteListener {
    final StickerEncapsulationHelper owner;

    DeleteForwardListener(StickerEncapsulationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete(int index, GestureDetector.ControlView controlView, MaterialTypeEnum type) {
        this.owner.onControlAction(index, controlView, type);
    }
}
