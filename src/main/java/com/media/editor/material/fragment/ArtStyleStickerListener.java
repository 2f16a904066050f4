/*
 * Subtitle-sticker callback bound to one art-style item. applyStyle hands the view, the item and
 * the sticker to the page's art helper, finish does nothing and isEnabled always returns true.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

//目地:风格监听1
class ArtStyleStickerListener implements SubtitleStickerListener {
    final FragmentFontArtStylePage fragment;
    final ArtStyleBean.ListBean item;

    ArtStyleStickerListener(FragmentFontArtStylePage fragment, ArtStyleBean.ListBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker subtitleSticker) {
        // No null check is made on the sticker here.
        fragment.artHelper.applyArtStyle(view, item, subtitleSticker);
    }

    @Override
    public void finish() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
