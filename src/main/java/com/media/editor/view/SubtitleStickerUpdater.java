/*
 * Applies one shared transform to many subtitle stickers. A batch operation calls applyStyle for
 * each sticker, which finds the child view at the sticker's index. It sets scale, translation,
 * rotation and scale factor from the values captured at construction and posts a BatchSubtitleTask
 * to save that child. finish redraws the overlay once, and lastIndex tells the posted tasks which
 * index triggers the sticker refresh.
 */
package com.media.editor.view;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import common.TaskPoster;

class SubtitleStickerUpdater implements SubtitleStickerListener {
    final SubtitleView subtitleView;
    final float scaleValue;
    final float translateXValue;
    final float translateYValue;
    final float rotationValue;
    final float scaleFactorValue;
    final int lastIndex;

    SubtitleStickerUpdater(SubtitleView subtitleView, float scaleValue, float translateXValue, float translateYValue, float rotationValue, float scaleFactorValue, int lastIndex) {
        this.subtitleView = subtitleView;
        this.scaleValue = scaleValue;
        this.translateXValue = translateXValue;
        this.translateYValue = translateYValue;
        this.rotationValue = rotationValue;
        this.scaleFactorValue = scaleFactorValue;
        this.lastIndex = lastIndex;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
        int index = sticker.getIndex();
        SubtitleView.BaseChildView childView = (SubtitleView.BaseChildView) subtitleView.childViews.get(index);


        // A missing child at that index skips the sticker, and no save task is posted for it.
        if (childView == null) return;
        float scaleX = childView.getScaleX();
        // scaleX and scaleY are both set to scaleValue, but only when scaleX differs from it.
        if (scaleValue != scaleX) {
            childView.setScaleX(scaleValue);
            childView.setScaleY(scaleValue);

        }
        childView.setTranslationX(translateXValue);
        childView.setTranslationY(translateYValue);
        childView.setTranslateX(translateXValue);
        childView.setTranslateY(translateYValue);
        childView.setRotation(rotationValue);
        childView.setRotateDeg(rotationValue);
        childView.setScaleFactor(scaleFactorValue);
        subtitleView.applyViewScale(childView, scaleFactorValue);

        // Saving is posted instead of done inline, so it runs after the view changes above.
        TaskPoster.post(new BatchSubtitleTask(this, childView, index));

    }

    @Override
    public void finish() {
        subtitleView.mSelfSubtitleView.invalidate();
    }
}
