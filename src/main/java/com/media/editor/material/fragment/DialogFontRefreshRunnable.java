/*
 * Wraps the owning font dialog's initRecyclerView in a Runnable, so the list rebuild can be posted
 * as a task.
 */
package com.media.editor.material.fragment;

class DialogFontRefreshRunnable implements Runnable {
    final FragmentDialogFontTypefaceRecyclerV owner;

    DialogFontRefreshRunnable(FragmentDialogFontTypefaceRecyclerV fragmentDialogFontTypefaceRecyclerV) {
        this.owner = fragmentDialogFontTypefaceRecyclerV;
    }

    @Override
    public void run() {
        this.owner.initRecyclerView();
    }
}
