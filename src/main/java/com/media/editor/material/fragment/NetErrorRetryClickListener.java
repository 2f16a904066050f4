package com.media.editor.material.fragment;

import android.view.View;

/**
 * Hides the network error layout and loads the effects again.
 */
class NetErrorRetryClickListener implements View.OnClickListener {
    final VisualEffectMainFragment fragment;
    NetErrorRetryClickListener(VisualEffectMainFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.netErrorLayout.setVisibility(View.GONE);
        fragment.loadEffects();
    }
}
