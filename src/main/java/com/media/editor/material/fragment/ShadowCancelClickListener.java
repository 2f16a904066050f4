/*
 * Dismisses the shadow fragment; then, if an initial color and an initial alpha within 0 to 1 were
 * recorded, it reapplies that initial shadow to the view content.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class ShadowCancelClickListener implements View.OnClickListener {
    final FontProjectionFragment fragment;

    ShadowCancelClickListener(FontProjectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
        if (!TextUtils.isEmpty(fragment.initialColor) && fragment.initialAlpha >= 0f && fragment.initialAlpha <= 1.0f) {
            // Alpha scales the span maxProgress minus minProgress without adding minProgress: with
            // a span of 100, alpha 0.5 gives progress 50.
            int progress = (int) (fragment.initialAlpha * (FontProjectionFragment.maxProgress - FontProjectionFragment.minProgress));
            fragment.applyShadow(progress, fragment.initialWidth, fragment.initialColor, fragment.viewContent);
        }
    }
}
