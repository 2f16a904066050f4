package com.media.editor.effect;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;
import com.media.editor.util.GuideSpInfoUtils;

/**
 * Hides the first-delete hint, clears its guide flag and drops the reference. imageTipHelper must be
 * non-null when clicked.
 */
class ClearTipListener implements ImageTipHelper.TipClickListener {
    private final SelectFragment fragment;

    ClearTipListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.imageTipHelper.hide();
        GuideSpInfoUtils.getInstance().setFirstSelectDelete(false);
        fragment.imageTipHelper = null;
    }
}
