package com.media.editor.material.adapter;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Runs once and removes itself on the first layout. Item height is the thumbnail width scaled by
 * 68:105.5, e.g. 211 px wide gives 136 px.
 */
class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleTabAdapter2 outer;
    final SubtitleTabAdapter2.SubtitleTabViewHolder holder;

    ImageLayoutListener(SubtitleTabAdapter2 subtitleTabAdapter2,
                        SubtitleTabAdapter2.SubtitleTabViewHolder holder) {
        this.outer = subtitleTabAdapter2;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        holder.thumb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = holder.thumb.getWidth();
        outer.itemHeight = width * 68 / 105.5f;
        float spacingRatio = outer.itemHeight / outer.itemSpacing;
        // Above 69 item spacings, the height is capped at 68 spacings and the image crops instead
        // of stretching.
        if (spacingRatio > 69.0F) {
            outer.itemHeight = outer.itemSpacing * 68.0F;
            holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemRoot.getLayoutParams();
        layoutParams.height = (int) outer.itemHeight;
        holder.itemRoot.setLayoutParams(layoutParams);
    }
}
