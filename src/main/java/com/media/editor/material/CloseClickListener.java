package com.media.editor.material;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Releases the selection before dismissing, then restores the player surface layout.
 */
class CloseClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    CloseClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.releaseSelection();
        fragment.dismiss();
        PlayerLayoutControler.getInstance().setRlSurfaceParams(false, false);
    }
}
