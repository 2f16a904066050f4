/*
 * Takes a rendered bitmap and its top-left offset for one subtitle child view and writes them into
 * the sticker with that view's id: a mutable ARGB_8888 copy of the bitmap, its bounds as fractions
 * of the container, and the view's scale, rotation and translation. The sticker then goes back to
 * StickerController and onto the helper's stickers list; when no sticker has that id nothing
 * changes.
 */
package com.media.editor.helper;

import android.graphics.Bitmap;

import com.media.editor.util.BitmapUtil;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.SubtitleView;

class StickerPositionCallback implements BitmapUtil.BitmapCallback {
    final int containerWidth;
    final int containerHeight;
    final SubtitleView.BaseChildView childView;
    final SubtitleCoverHelper helper;

    StickerPositionCallback(SubtitleCoverHelper helper, SubtitleView.BaseChildView childView, int containerWidth, int containerHeight) {
        this.helper = helper;
        this.childView = childView;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, float left, float top) {
        BaseSticker sticker = StickerController.getInstance().getSticker(this.childView.getStickerID());
        if (sticker != null) {
            // The copy keeps later changes to the passed bitmap away from the sticker.
            sticker.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            // position is stored relative to the container size
            sticker.setPosition(left * 1.0D / this.containerWidth, top * 1.0D / this.containerHeight, (left + bitmap.getWidth()) * 1.0D / this.containerWidth, (top + bitmap.getHeight()) * 1.0D / this.containerHeight);
            sticker.setRange(sticker.getStartTime(), sticker.getEndTime());
            sticker.setScaleFactor(this.childView.getScaleFactor());
            sticker.setRotateDeg(this.childView.getRotateDeg());
            sticker.setTranslateX(this.childView.getTranslateX());
            sticker.setTranslateY(this.childView.getTranslateY());
            StickerController.getInstance().updateSticker(sticker, false);
            helper.stickers.add(sticker);
        }

    }
}
