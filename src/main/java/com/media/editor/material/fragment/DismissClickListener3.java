package com.media.editor.material.fragment;

import android.view.View;

/**
 * Hides the network error layout and loads the effects again.
 */
class DismissClickListener3 implements View.OnClickListener {
    final VisualEffectMainFragment f;
    DismissClickListener3(VisualEffectMainFragment owner) {
        this.f = owner;
    }

    @Override
    public void onClick(View view) {
        f.netErrorLayout.setVisibility(View.GONE);
        f.loadEffects();
    }
}
