/*
 * Runs after a clip split. It hides the progress dialog and redraws every timeline slide. While
 * the first finger-scale guide is still pending, it also checks the split clip's first frame: if
 * that frame is too narrow beside the transition icon, it clears the selection and posts an update
 * event.
 */
package com.media.editor.fragment;

import android.graphics.Rect;

import com.badlogic.utils.Logger2;

import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.view.frameslide.FrameSlideResources;

import common.event.EventBusHelper;

class DivideClipRunnable implements Runnable {

    final FrameSlideFragment frameSlideFragment;
    final int beforeDivideSize;
    final int clipIndex;

    DivideClipRunnable(FrameSlideFragment frameSlideFragment, int beforeDivideSize, int clipIndex) {
        this.frameSlideFragment = frameSlideFragment;
        this.beforeDivideSize = beforeDivideSize;
        this.clipIndex = clipIndex;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        frameSlideFragment.refreshAllSlides();

        // Once the guide is no longer pending, only the dialog hide and the refresh happen.
        if (!GuideSpInfoUtils.getInstance().isFirstFingerScaleAxis()) {
            return;
        }
        // The frame counts before and after the split are only logged.
        int afterDivideSize = frameSlideFragment.frameSlideView.getDataController().getFrames().size();
        Logger2.d("mtest", "beforeDivideSize :" + beforeDivideSize + "  afterDivideSize: " + afterDivideSize);
        Rect rect = frameSlideFragment.frameSlideView.getDataController().getFrameRect(clipIndex, 0);
        // With no rect for the clip's first frame, the selection is left as it is.
        if (rect == null) {
            return;
        }
        int clip_width = rect.width();
        int transfer_width = FrameSlideResources.transitionIcon.getWidth();
        Logger2.d("mtest", "nIndex :" + clipIndex + "  clip_width: " + clip_width + " transfer_width: " + transfer_width);
        // Float division keeps the fraction: a 100 px icon gives 33.33, so a 33 px frame clears
        // the selection (index -1), while a 34 px frame keeps it.
        if (transfer_width / 3.0f >= clip_width) {
            frameSlideFragment.frameSlideView.getDataController().setSelectedIndex(-1);
            EventBusHelper.post(new EventbusEvents.UpdateEvent());
        }
    }
}
