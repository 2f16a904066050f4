/*
 * Scrolls transitionRecycler sideways once, but only when no transition is selected and the
 * recent-use JSON is non-empty.
 */
package com.media.editor.material;

class CutToAutoScrollRunnable implements Runnable
{
    final CutToFragment fragment;

    CutToAutoScrollRunnable(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void run() {
        if(fragment.transitionAdapter.selectedIndex == -1 && CutToFragment.recentCutToJson != null && CutToFragment.recentCutToJson.length() > 0)
        {
            // The shift is half the summed gaps, in integer pixels: gaps of 10 and 21 give 15.
            fragment.transitionRecycler.scrollBy((fragment.smallGapPx + fragment.mediumGapPx) / 2, 0);
        }
    }
}
