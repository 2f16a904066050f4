/*
 * Top-bar confirm handler for a KeyframeSetFragment. It reports the chosen progress to the
 * lutListener and then hides the VIP sign through whichever parent fragment hosts the panel.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.fragment.PipBlendFragment;

class ConfirmClickListener implements View.OnClickListener {
    final KeyframeSetFragment owner;

    ConfirmClickListener(KeyframeSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.lutListener != null) {
            // With no seek bar the reported maximum is 0, while progress still holds its last
            // value.
            int max = owner.seekBar == null ? 0 : owner.seekBar.getMax();
            // progress holds the value last stored by SeekBarChangeListener, or the value read in
            // onCreate if the bar was never moved.
            owner.lutListener.onConfirm(owner.itemIndex, owner.progress, max, false, true);
        }
        // 隐藏父fragment中的vip角标
        if (owner.getParentFragment() != null) {
            // Each parent type keeps its player host in a field with a different name, so every
            // type needs its own cast and null check.
            if (owner.getParentFragment() instanceof MeihuaFragment) {
                // A parent whose host field is still null is skipped without error.
                if (((MeihuaFragment) owner.getParentFragment()).playerFragment != null) {
                    ((MeihuaFragment) owner.getParentFragment()).playerFragment.showVIPTopSign(false, "");
                }
            } else if (owner.getParentFragment() instanceof PipBlendFragment) {
                if (((PipBlendFragment) owner.getParentFragment()).hostFragment != null) {
                    ((PipBlendFragment) owner.getParentFragment()).hostFragment.showVIPTopSign(false, "");
                }
            } else if (owner.getParentFragment() instanceof PipMaskFragment) {
                // Any parent type not listed here leaves the sign unchanged.
                if (((PipMaskFragment) owner.getParentFragment()).editFragment != null) {
                    ((PipMaskFragment) owner.getParentFragment()).editFragment.showVIPTopSign(false, "");
                }
            }
        }
    }
}
