/*
 * One-shot layout listener that reselects the saved group and item in cardScrollView once layout
 * has run.
 */
package com.media.editor.material.newlut;

import android.view.ViewTreeObserver;

class GlobalLayoutRestorer implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewLutFragment fragment;

    GlobalLayoutRestorer(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from reselecting again.
        fragment.cardScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Type 0 or below, or a negative item, restores nothing. For example, type 2 item 3
        // selects group 2 and then item 3 in it, passing true to both calls.
        if (fragment.selectedTypeIndex <= 0 || fragment.selectedItemIndex < 0) {
            return;
        }

        fragment.cardScrollView.selectGroup(fragment.selectedTypeIndex, true);
        fragment.cardScrollView.selectItem(fragment.selectedTypeIndex, fragment.selectedItemIndex, true);
    }
}
