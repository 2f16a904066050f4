/*
 * Receives a rendered bitmap for a child view and writes it back into the sticker with the same id
 * held by StickerController. A mutable ARGB_8888 copy becomes the sticker's bitmap, and the
 * position is stored as fractions of the scaled view size. Scale, rotation and translation are
 * then copied from the child view before the controller is updated. Afterwards the delivered
 * bitmap, up to three temporary bitmaps and the child's own bitmap are recycled.
 */
package com.media.editor.view;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;

class StickerBitmapCallback implements BitmapUtil.BitmapCallback {

    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView childView;
    final float scale;
    final Bitmap tempBitmap1;
    final Bitmap tempBitmap2;
    final Bitmap tempBitmap3;

    StickerBitmapCallback(SubtitleView subtitleView, SubtitleView.BaseChildView childView, float scale, Bitmap tempBitmap1, Bitmap tempBitmap2, Bitmap tempBitmap3) {
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.scale = scale;
        this.tempBitmap1 = tempBitmap1;
        this.tempBitmap2 = tempBitmap2;
        this.tempBitmap3 = tempBitmap3;
    }

    @Override
    public void onBitmapReady(Bitmap newBitmap, float outX, float outY) {
        // If no sticker has this child's id, nothing is updated and no bitmap is recycled.
        BaseSticker tmpElem = StickerController.getInstance().getSticker(childView.childId);
        if (tmpElem != null) {
            // A copy is kept because newBitmap itself is recycled further down.
            tmpElem.setBitmap(newBitmap.copy(Bitmap.Config.ARGB_8888, true));
            // Each edge is divided by view size times scale. For example, outX 100 with viewWidth
            // 500 and scale 2 gives a left of 0.1, and a 200-wide bitmap gives a right of 0.3.
            tmpElem.setPosition(
                    outX * 1.0 / (subtitleView.viewWidth * scale),
                    outY * 1.0 / (subtitleView.viewHeight * scale),
                    (outX + newBitmap.getWidth()) * 1.0 / (subtitleView.viewWidth * scale),
                    (outY + newBitmap.getHeight()) * 1.0 / (subtitleView.viewHeight * scale));
            tmpElem.setRange(tmpElem.getStartTime(), tmpElem.getEndTime());
            tmpElem.setScaleFactor(childView.mScaleFactor);
            tmpElem.setRotateDeg(childView.downX);
            tmpElem.setTranslateX(childView.downY);
            tmpElem.setTranslateY(childView.mOriginTranslateY);
            // The controller is updated before any recycling, while the stored copy is still
            // independent of newBitmap.
            StickerController.getInstance().updateSticker(tmpElem, true);

            Logger2.d("mtest", " updateSticker() sticker : " + tmpElem.getIndex() + "  scaleFactor: "
                    + childView.mScaleFactor + "  baseChildView.translateY: " + childView.mOriginTranslateY);
            if (newBitmap != null && !newBitmap.isRecycled()) {
                newBitmap.recycle();
            }
            if (tempBitmap1 != null && !tempBitmap1.isRecycled()) {
                tempBitmap1.recycle();
            }
            if (tempBitmap2 != null && !tempBitmap2.isRecycled()) {
                tempBitmap2.recycle();
            }
            if (tempBitmap3 != null && !tempBitmap3.isRecycled()) {
                tempBitmap3.recycle();
            }

            if (childView != null) {
                if (!childView.bitmap.isRecycled())
                    childView.bitmap.recycle();
                childView.bitmap = null;
            }
        }
    }
}
