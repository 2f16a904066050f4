/*
 * Runs once, after the layout's first global layout, to show the SubtitleView's control overlay
 * for one child: it sizes it, brings it to the front and makes it visible. It then turns the edit
 * action on for subtitle children, refreshing overlay state when the sticker is a
 * XunfeiSubtitleSticker, and off for all other types.
 */
package com.media.editor.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.badlogic.utils.Tools;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class ControlsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SubtitleView subtitleView;
    final RelativeLayout layout;
    final SubtitleView.BaseChildView childView;

    ControlsLayoutListener(SubtitleView subtitleView, RelativeLayout layout, SubtitleView.BaseChildView childView) {
        this.subtitleView = subtitleView;
        this.layout = layout;
        this.childView = childView;
        done = false;
    }

    boolean done;

    @Override
    public void onGlobalLayout() {
        if (done) {
            return;
        }
        // Setting done first makes any later callback a no-op; removal then stops further
        // callbacks.
        done = true;
        Tools.removeOnGlobalLayoutListener(layout.getViewTreeObserver(), this);

        // Unlike ConditionalControlsListener there is no flag to check here, so the overlay is
        // always shown.
        subtitleView.setControlActionViewSize(null);
        subtitleView.controlActionView.bringToFront();
        subtitleView.controlActionView.setVisibility(View.VISIBLE);
        if (childView.getType() == MaterialTypeEnum.SUBTITLE) {
            subtitleView.controlActionView.setEditVisibility(true,childView.getBaseSticker());
            BaseSticker sticker = childView.getBaseSticker();
            if (sticker instanceof XunfeiSubtitleSticker && sticker != null) {
                subtitleView.updateControlActionState();
            }
        } else {
            subtitleView.controlActionView.setEditVisibility(false,childView.getBaseSticker());
        }
    }

}
