/*
 * Handles the revert button of EditVideoScaleFragment. For tab type 2 with a clip set, it clears
 * the clip's rotation, has the editor re-fit the clip and closes split editing if the edit page
 * exists. Any other tab type does nothing.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.uiInterface.editor_context;

/**
 * Click listener for revert button in EditVideoScaleFragment
 * 图片编辑界面点击重置按钮的监听
 */
class RevertClickListener implements View.OnClickListener {

    final EditVideoScaleFragment owner;

    RevertClickListener(EditVideoScaleFragment owner) {
        this.owner = owner;
    }

    /**
     * 缩放还原界面点击事件处理
     * @param view 视图
     */
    @Override
    public void onClick(View view) {
        if (owner.tabType == 2) {
            if (owner.clip == null) {
                return;
            }

            // revert to fit mode
            owner.clip.mAngle = 0.0F;
            editor_context.getInstance().dealRotateScaleByFit(owner.clip);

            if (owner.pixelationFragment != null) {
                owner.pixelationFragment.closeSplitEdit();
            }
        }
    }

}
