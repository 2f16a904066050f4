package com.media.editor.material;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Cancels the pick (the clip gets its transition back) before dismissing, then restores the player surface layout.
 */
class CloseClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    CloseClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealCancel();
        fragment.dismiss();
        PlayerLayoutControler.getInstance().setRlSurfaceParams(false, false);
    }
}
