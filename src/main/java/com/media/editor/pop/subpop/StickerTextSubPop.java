/*
 * Places a StickerTextEditPop inside the edit bar instead of a window: it zeroes the padding of
 * the left view of the PopViewPair registered under EditOptionsHolder.barId, and show and dismiss2
 * add and remove the root view there. The attached flag keeps the view from being added twice or
 * removed when absent.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.graphics.Color;

import com.media.editor.pop.PopManager;
import com.media.editor.pop.PopViewPair;
import com.media.editor.view.EditOptionsHolder;

public class StickerTextSubPop extends StickerTextEditPop {
    private boolean attached;

    public StickerTextSubPop(Context context, String name, boolean isBgMode) {
        super(context, false, name, isBgMode);
        // The padding is cleared at construction rather than in show, so it applies before the
        // first show; if no pair is registered yet the padding is left as is.
        PopViewPair pair = PopManager.getInstance().get(EditOptionsHolder.barId);
        if (null != pair) {
            pair.getLeftView().setPadding(0, 0, 0, 0);
        }
        getRootView().setBackgroundColor(Color.parseColor("#141416"));
    }

    @Override
    public void updateByEditType(String editType, boolean isBgMode) {
        super.updateByEditType(editType, isBgMode);
    }

    @Override
    public void show() {
        // When no pair is found, attached stays false and a later show tries again.
        if (!this.attached) {
            PopViewPair pair = PopManager.getInstance().get(EditOptionsHolder.barId);
            if (null != pair) {
                pair.getLeftView().addView(rootView);
                adjustWidth();
                this.attached = true;
            }
        }
    }

    @Override
    public void dismiss2() {
        if (attached) {
            PopViewPair pair = PopManager.getInstance().get(EditOptionsHolder.barId);
            if (null != pair) {
                pair.getLeftView().removeView(rootView);
                attached = false;
            }
        }
    }
}
