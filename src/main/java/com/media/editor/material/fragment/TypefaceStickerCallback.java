/*
 * Applies a typeface to each subtitle sticker view the listener visits, through the fragment's
 * typefaceHelper, and may also send a size event through its styleHelper. It is always enabled and
 * does nothing on finish.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class TypefaceStickerCallback implements SubtitleStickerListener {
    final FragmentFontTypefaceMain fragment;
    final String typeface;
    final String fontFile;
    final boolean addFlag;

    TypefaceStickerCallback(FragmentFontTypefaceMain fragment, String typeface, String fontPath, boolean add) {
        this.fragment = fragment;
        this.typeface = typeface;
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
            // typeface is skipped.
            fragment.typefaceHelper.applyFontToSticker((RelativeLayout) view, typeface, fontFile, true, xunfeiSubtitleSticker);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // The size event is sent only when addFlag was set, keyed by the sticker's own index.
        if (addFlag) {
            fragment.styleHelper.sendSizeEventConditional((RelativeLayout) view, true, xunfeiSubtitleSticker.getIndex());
        }
    }
};
