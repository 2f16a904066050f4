/*
 * Click handler for a picture-in-picture child's vertical flip icon. It mirrors the sticker
 * vertically, pushes the changed sticker to the editor context, and then pauses and refreshes the
 * player. It also logs an analytics event when MediaApplication.isOverSea() is false.
 */
package com.media.editor.view;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;

import java.util.HashMap;

class VerticalFlipClickListener implements View.OnClickListener {
    final SubtitleView.BaseChildView childView;

    VerticalFlipClickListener(SubtitleView.BaseChildView childView) {
        this.childView = childView;
    }

    @Override
    public void onClick(View v) {
        // Hidden children (alpha 0) ignore the click.
        if (this.childView.getAlpha() != 0.0f) {
            Logger2.i("dbg02", "SubtitleView-BaseChildView-ivVerticalReveral-OnClickListener->");
            this.childView.sticker.setMirrorBgPortait();
            // The sticker must be a PIPVideoSticker; any other type makes this cast throw
            // ClassCastException out of onClick.
            editor_context.getInstance().refreshPipSticker((PIPVideoSticker) this.childView.sticker);
            // Pause comes before refresh, so the refresh happens with playback stopped.
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().refresh();
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> objectMap = new HashMap<>();
                objectMap.put("label", "pip");
                AnalyticsHelper.reportEventWithParams(this.childView.getContext(), "qhme_video_edit_common_v_flip_sel", objectMap);
            }
        }
    }
}
