/*
 * One-shot layout listener that shrinks the dialog feature title to 11dp when it wraps past two
 * lines and otherwise sets 15dp, then unregisters itself.
 */
package com.media.editor.vip;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

import com.badlogic.utils.Logger2;

class FeatureTextSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeatureDialogAdapter adapter;
    final FeatureDialogAdapter.FeatureDialogViewHolder holder;

    FeatureTextSizeListener(FeatureDialogAdapter d, FeatureDialogAdapter.FeatureDialogViewHolder holder) {
        this.adapter = d;
        this.holder = holder;
    }

    public void onGlobalLayout() {
        Logger2.d("xxxxxx", "holder.features_tv.getLineCount():" + holder.featureText.getLineCount());
        if (holder.featureText.getLineCount() > 2) {
            holder.featureText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        } else {
            holder.featureText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        }
        // Removing itself stops the size from being recomputed on later layouts, including the
        // layout that the size change itself triggers.
        holder.featureText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
