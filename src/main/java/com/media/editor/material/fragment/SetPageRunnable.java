/*
 * Deferred task that moves the outer fragment's view pager to the page number stored on that
 * fragment.
 */
package com.media.editor.material.fragment;

class SetPageRunnable implements Runnable {
    final FragmentFontTypefaceMain outer;

    SetPageRunnable(FragmentFontTypefaceMain outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void run() {
        this.outer.viewPager.setCurrentItem(this.outer.pageNum);
    }
}
