/*
 * On click, reports the chosen subtitle background color, alpha and radius to analytics. It then
 * copies those values onto the current subtitle sticker and passes the sticker to
 * StickerController without saving.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.video.StickerController;

import java.util.HashMap;

class SubtitleBackgroundClickListener implements View.OnClickListener {
    final OutlineFragment outer;

    SubtitleBackgroundClickListener(OutlineFragment outlineFragment) {
        this.outer = outlineFragment;
    }

    @Override
    public void onClick(View view) {
        HashMap map = new HashMap();
        map.put("qhme_subtitle_background_color_value", outer.backgroundColor);
        // Alpha and radius are sent to analytics as strings of their percent values.
        map.put("qhme_subtitle_background_alpha_value", "" + outer.alphaPercent);
        map.put("qhme_subtitle_background_radius_value", "" + outer.radiusPercent);
        AnalyticsHelper.reportEventWithParams(outer.getContext(), "qhme_subtitle_background", map);
        if (outer.subtitleSticker != null) {
            outer.subtitleSticker.backgroundColor = outer.backgroundColor;
            // Alpha is stored as a fraction, so 50 percent becomes 0.5f, while radius keeps its
            // raw percent value.
            outer.subtitleSticker.backgroundAlpha = outer.alphaPercent * 1.0f / 100;
            outer.subtitleSticker.backgroundRadius = outer.radiusPercent;
        }
        StickerController.getInstance().updateStickerNoSave(outer.subtitleSticker, false);
    }
}
