/*
 * On click it only reports the owner's current alphaValue as an analytics parameter and applies no
 * color or alpha itself.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

class ColorClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        // The int is turned into its decimal text, so 55 becomes "55".
        params.put("qhme_subtitle_alpha_value", owner.alphaValue + "");
        AnalyticsHelper.reportEventWithParams(owner.getContext(), "qhme_subtitle_color", params);
    }


    ColorClickListener(ColorFragment fontColorDialogFragment) {
        this.owner = fontColorDialogFragment;
    }

    final ColorFragment owner;
}
