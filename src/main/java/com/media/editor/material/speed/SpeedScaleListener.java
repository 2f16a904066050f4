/*
 * Maps scroll and touch events from the speed scale onto the fragment's speed. While dragging, the
 * scroll distance is interpolated between neighbouring entries of speedSteps. On press the speed
 * is reset and any guide is hidden. On release the speed is confirmed, the undo listener is
 * notified and the frame strip is redrawn.
 */
package com.media.editor.material.speed;

import com.badlogic.utils.Logger2;
import com.media.editor.util.utils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.scaleview.BaseScaleView;

class SpeedScaleListener implements BaseScaleView.OnScrollTouchListener {
    final SpeedFragment fragment;

    SpeedScaleListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollTouch(int distance, boolean tabChanged, int value) {
        // While snapping is enabled, this handler leaves the speed and duration text alone.
        if (fragment.scaleView.snapEnabled) return;
        int countPer = fragment.scaleView.getCountPer();
        // Each countPer units of distance span one step. With countPer 10 and distance 25, index
        // is 2 and remainder is 5. If speedSteps[2] is 1.0 and speedSteps[3] is 2.0, the speed
        // becomes 1.0 + 1.0 * 5 / 10 = 1.5, then rounded to two decimals.
        int index = distance / countPer;

        int remainder = distance % countPer;
        if (index >= 0 && index < fragment.speedSteps.length - 1 && tabChanged) {
            fragment.speedRatio = ((fragment.speedSteps[index + 1] - fragment.speedSteps[index]) * remainder) / (float) countPer + fragment.speedSteps[index];
            fragment.speedRatio = utils.roundHalfUp(fragment.speedRatio, 2);
        } else if (index == fragment.speedSteps.length - 1) {
            fragment.speedRatio = fragment.speedSteps[index];
        }

        fragment.refreshDurationText();
        Logger2.i(Logger2.silent ? "" : "210202v-SpeedFragment-onScaleTouchScroll->-mSpeed->" + fragment.speedRatio + "\n");
    }


    @Override
    public void onTouchStateChanged(boolean... state) {
        if (state != null && state.length > 0 && state[0]) {
            //点击
            fragment.resetSpeed();
            if (fragment.guideHelper != null) {
                // Set to null after hiding so a later press does not hide it again.
                fragment.guideHelper.hide();
                fragment.guideHelper = null;
            }
        } else {
            //手指抬起
            fragment.confirmSpeed();
            if (PlayerLayoutControler.getInstance().getOnUndoRedoListener() != null) {
                PlayerLayoutControler.getInstance().getOnUndoRedoListener().onLast(true);
            }
            if (fragment.editorFragment != null && fragment.editorFragment.getFragment_FrameSlide() != null
                    && fragment.editorFragment.getFragment_FrameSlide().getFrameSlide() != null) {
                fragment.editorFragment.getFragment_FrameSlide().getFrameSlide().invalidate();
            }
            Logger2.i("210202v-SpeedFragment-onScaleUp->");
            if (fragment.speedRatio != fragment.oldSpeed) {
                fragment.refreshDurationText();
            }
        }
    }
}
