/*
 * Click handler that reapplies the owning projection fragment's shadow style, turning its stored
 * alpha back into a slider value.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final SubtitleProjectionFragment owner;

    ApplyClickListener(SubtitleProjectionFragment subtitleProjectionFragment) {
        this.owner = subtitleProjectionFragment;
    }

    public void onClick(View v) {
        // Nothing is applied without a color or with alpha outside 0 to 1; with a progress span of
        // 100, alpha 0.5 becomes 50, and the int cast truncates fractions.
        if (!TextUtils.isEmpty(this.owner.projectionColor) && this.owner.projectionAlpha >= 0.0f && this.owner.projectionAlpha <= 1.0f) {
            this.owner.applyProjectionStyle((int) ((this.owner.projectionAlpha * ((float) (SubtitleProjectionFragment.maxProgress - SubtitleProjectionFragment.minProgress))) * 1.0f), this.owner.projectionWidth, this.owner.projectionColor, this.owner.contentView);
        }
    }
}
