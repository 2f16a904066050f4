/*
 * Moves the dialog's view pager to pageIndex, read when the runnable runs rather than when it was
 * created.
 */
package com.media.editor.material.fragment;

class TypefaceTabSwitchRunnable implements Runnable {

    final FragmentDialogFontTypeface fragment;
    TypefaceTabSwitchRunnable(FragmentDialogFontTypeface sticker) {
        fragment = sticker;
    }

    @Override
    public void run() {
        fragment.viewPager.setCurrentItem(fragment.pageIndex);
    }
};
