package com.media.editor.material.fragment;

import android.view.View;

/**
 * Hides the network error layout and loads the effects again.
 */
class NetErrorRetryClickListener implements View.OnClickListener {
    final VisualEffectMainFragment f;
    NetErrorRetryClickListener(VisualEffectMainFragment owner) {
        this.f = owner;
    }

    @Override
    public void onClick(View view) {
        f.netErrorLayout.setVisibility(View.GONE);
        f.loadEffects();
    }
}
