/*
 * Switches tabPager to the page of selectedRange with a smooth scroll, and does nothing when no
 * range is selected.
 */
package com.media.editor.material;

class CutToPageSelector implements Runnable
{
    final CutToFragment fragment;

    CutToPageSelector(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }
    @Override
    public void run() {
        if (fragment.selectedRange != null)
        {
            fragment.tabPager.setCurrentItem(fragment.selectedRange.position, true);
        }
    }
}
