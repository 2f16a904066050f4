/*
 * One-shot layout listener that sizes a SubtitleTabItemAdapter row from its thumbnail's measured
 * width, stores the height in the adapter's shared itemHeight field and applies it to the row
 * root.
 */
package com.media.editor.material.adapter;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleTabItemAdapter outer;
    final SubtitleTabItemAdapter.SubtitleTabViewHolder holder;

    ImageLayoutListener(SubtitleTabItemAdapter subtitleTabItemAdapter,
                        SubtitleTabItemAdapter.SubtitleTabViewHolder holder) {
        this.outer = subtitleTabItemAdapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        holder.thumb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = holder.thumb.getWidth();
        // Height follows a 68:105.5 ratio to width; for example, width 211 gives 136. When that
        // height is more than 69 times itemSpacing, it is capped at 68 times itemSpacing and the
        // image is center-cropped instead of stretched to fit.
        outer.itemHeight = width * 68 / 105.5f;
        float spacingRatio = outer.itemHeight / outer.itemSpacing;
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
