/*
 * Click handler that calls togglePlay(false) on its VisualEffectFrameSlideFragment on every click.
 */
package com.media.editor.fragment;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final VisualEffectFrameSlideFragment owner;

    HideClickListener(VisualEffectFrameSlideFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.togglePlay(false);
    }
}
