/*
 * AlphaAnimation that holds the sticker adapter and the fragment. The empty applyTransformation
 * override writes nothing into each frame's Transformation, so the constructor's alpha range is
 * never applied.
 */
package com.media.editor.record;

import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

class FadeAnimation extends AlphaAnimation {
    final RecordEditDialogFragment.StickerAdapter listAdapter;
    final RecordEditDialogFragment fragment;

    FadeAnimation(RecordEditDialogFragment.StickerAdapter mainListAdapter, float fromAlpha, float toAlpha, RecordEditDialogFragment recordEditDialogFragment) {
        super(fromAlpha, toAlpha);
        listAdapter = mainListAdapter;
        fragment = recordEditDialogFragment;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
    }
}
