package com.media.editor.material.fragment;

import android.view.View;

/**
 * Closes the layer-adjust panel and then tells the fragment that it closed.
 */
class DismissClickListener3 implements View.OnClickListener {
    final VisualEffectMainFragment f;
    DismissClickListener3(VisualEffectMainFragment owner) {
        this.f = owner;
    }

    @Override
    public void onClick(View view) {
        f.layerAdjustWrapper.setVisibility(View.GONE);
        f.onLayerAdjustClosed();
    }
}
