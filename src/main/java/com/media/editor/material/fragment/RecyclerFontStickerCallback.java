/*
 * Applies a chosen font to a subtitle sticker's view for the font list fragment, using the owner's
 * typefaceHelper. When withHighlight is set, it also asks stickerHelper to send a size event for
 * that sticker's index. isEnabled always returns true and finish does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class RecyclerFontStickerCallback implements SubtitleStickerListener {
    final FragmentFontTypefaceRecyclerV owner;
    final String fontPath;
    final String fontName;
    final boolean withHighlight;

    RecyclerFontStickerCallback(FragmentFontTypefaceRecyclerV fragmentFontTypefaceRecyclerV, String fontPath, String fontName, boolean withHighlight) {
        this.owner = fragmentFontTypefaceRecyclerV;
        this.fontPath = fontPath;
        this.fontName = fontName;
        this.withHighlight = withHighlight;
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        try {
            // If the view is not a RelativeLayout, the cast failure is only logged and no font is
            // applied.
            this.owner.typefaceHelper.applyFontToSticker((RelativeLayout) view, this.fontPath, this.fontName, true, xunfeiSubtitleSticker);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // This second cast is outside the try, so with withHighlight set the view must be a
        // RelativeLayout.
        if (this.withHighlight) {
            this.owner.stickerHelper.sendSizeEventConditional((RelativeLayout) view, true, xunfeiSubtitleSticker.getIndex());
        }
    }
}
