package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class ShadowCancelClickListener implements View.OnClickListener {
    final FontProjectionFragment f;

    ShadowCancelClickListener(FontProjectionFragment fragment) {
        f = fragment;
    }

    @Override
    public void onClick(View view) {
        f.dismiss();
        // Restores the initial colour only when initialAlpha is within 0 to 1. Progress is alpha
        // times the bar range, e.g. 0.5 over a range of 100 gives 50.
        if (!TextUtils.isEmpty(f.initialColor) && f.initialAlpha >= 0f && f.initialAlpha <= 1.0f) {
            int progress = (int) (f.initialAlpha * (FontProjectionFragment.maxProgress - FontProjectionFragment.minProgress));
            f.applyShadow(progress, f.initialWidth, f.initialColor, f.viewContent);
        }
    }
}
