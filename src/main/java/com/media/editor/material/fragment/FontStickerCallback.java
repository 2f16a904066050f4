/*
 * When the sticker listener calls back, applies a chosen font to a subtitle sticker view and may
 * also send a size event for that sticker. It is always enabled and does nothing on finish.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class FontStickerCallback implements SubtitleStickerListener {
    final FragmentDialogFontTypeface fragment;
    final String fontName;
    final String fontFile;
    final boolean addFlag;

    FontStickerCallback(FragmentDialogFontTypeface fragment, String fontName, String fontPath, boolean add) {
        this.fragment = fragment;
        this.fontName = fontName;
        fontFile = fontPath;
        addFlag = add;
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
            // The view must be a RelativeLayout; if the cast fails, the error is printed and the
            // font is not applied.
            fragment.fontHelper.applyFontToSticker((RelativeLayout) view, fontName, fontFile, true, xunfeiSubtitleSticker);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // A size event is sent only when addFlag was set at construction, keyed by the sticker's
        // own index.
        if (addFlag) {
            fragment.stickerHelper.sendSizeEventConditional((RelativeLayout) view, true, xunfeiSubtitleSticker.getIndex());
        }
    }
};
