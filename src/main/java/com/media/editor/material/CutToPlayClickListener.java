/*
 * Click handler that reapplies the current transition choice: with no selection (index -1) it
 * clears it, otherwise it copies the seek bar's progress into the seek layout and reselects that
 * item.
 */
package com.media.editor.material;

import android.view.View;

class CutToPlayClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    CutToPlayClickListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.transitionAdapter.selectedIndex == -1) {
            fragment.selectNone();
        } else {
            fragment.seekLayout.setSeekBarProgress(fragment.seekBar.getProgress());
            fragment.selectItem(fragment.transitionAdapter.selectedIndex);
        }
        // Runs after either branch so the none indicator matches the outcome.
        fragment.updateNoneVisibility();
    }
}
