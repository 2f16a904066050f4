/*
 * Applies a zero tab margin to a DecorationFragment's tab layout after the layout's first global
 * layout, then stops listening.
 */
package com.media.editor.material.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.material.subtitle.TabLayoutHelper;

class TabLayoutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DecorationFragment outer;

    TabLayoutLayoutListener(DecorationFragment decorationFragment) {
        this.outer = decorationFragment;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the margin is not reapplied on every later layout
        // pass.
        outer.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TabLayoutHelper.applyTabMargin(outer.tabLayout, 0);
    }
}
