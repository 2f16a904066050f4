/*
 * Subtitle-sticker callback bound to one art-style item that applies the style directly to the
 * sticker through the page's art helper. The view argument is ignored, finish is empty and
 * isEnabled always returns true.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

//目地:风格监听
class ArtStyleSubtitleListener implements SubtitleStickerListener {
    final FragmentFontArtStylePage fragment;
    final ArtStyleBean.ListBean item;

    ArtStyleSubtitleListener(FragmentFontArtStylePage fragment, ArtStyleBean.ListBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker subtitleSticker) {
        // A null sticker makes applyStyle a no-op.
        if (subtitleSticker == null) {
            return;
        }
        fragment.artHelper.applyArtStyleToSticker(subtitleSticker, item, false);
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
