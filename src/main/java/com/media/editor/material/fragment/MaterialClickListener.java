/*
 * On click, applies the fragment's stored outline color and size, using the xunfei-flagged methods
 * or the sticker methods that take contentView and sticker.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

/** Applies the chosen outline color and size. */
class MaterialClickListener implements View.OnClickListener {
    final FontOutlineFragment owner;

    MaterialClickListener(FontOutlineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty color leaves the color unchanged.
        if (!TextUtils.isEmpty(owner.outlineColor)) {
            if (owner.xunfeiFlag) {
                owner.applyColor(owner.outlineColor);
            } else {
                owner.applyOutlineColor(
                        owner.outlineColor, owner.contentView, owner.sticker);
            }
        }
        // A negative size is applied as 0, so the width passed on is never negative.
        if (owner.outlineSize >= 0.0F) {
            if (owner.xunfeiFlag) {
                owner.applyOutlineSize(owner.outlineSize);
            } else {
                owner.applyOutlineWidth(
                        owner.outlineSize, owner.contentView, owner.sticker);
            }
        } else {
            if (owner.xunfeiFlag) {
                owner.applyOutlineSize(0.0F);
            } else {
                owner.applyOutlineWidth(0.0F, owner.contentView, owner.sticker);
            }
        }
    }
}
