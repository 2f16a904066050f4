/*
 * Deferred end-of-gesture work for a picture-in-picture child. It updates the selected view's PIP
 * position, then recalculates and saves it. For PIP video children it also reports the final
 * rotation to the SubtitleView's listener.
 */
package com.media.editor.view;

import com.badlogic.utils.Logger2;
import com.media.editor.material.bean.MaterialTypeEnum;

class SubtitleUpdateTask implements Runnable {
    final SubtitlePipGestureListener owner;

    SubtitleUpdateTask(SubtitlePipGestureListener subtitlePipGestureListener) {
        owner = subtitlePipGestureListener;
    }

    @Override
    public void run() {
        Logger2.i("dbg02", "SubtitleView-onUp-01-time->" + System.currentTimeMillis());
        Logger2.i("dbg02", "200518p-SubtitleView-onUp-b->");
        owner.subtitleView.updatePipPosition(owner.selectedView);
        owner.subtitleView.calculatePosAndSavePIP(owner.selectedView, true, false);
        Logger2.i("dbg02", "SubtitleView-onUp-02-time->" + System.currentTimeMillis());
        // listener is used without a null check, so it must be set whenever a PIP video child can
        // be moved.
        if (owner.subtitleView.resolveMaterialType(owner.selectedView.sticker) == MaterialTypeEnum.PIP_VIDEO) {
            owner.subtitleView.listener.onRotationChanged(owner.selectedView.childId, owner.selectedView.getRotateDeg(), true);
        }
    }
}
