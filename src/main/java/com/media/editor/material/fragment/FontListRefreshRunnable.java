/*
 * Calls setupRecyclerView on the owning font fragment when run, so the list rebuild can be posted
 * as a task.
 */
package com.media.editor.material.fragment;

class FontListRefreshRunnable implements Runnable {
    final FragmentFontTypefaceRecyclerV owner;

    FontListRefreshRunnable(FragmentFontTypefaceRecyclerV fragmentFontTypefaceRecyclerV) {
        this.owner = fragmentFontTypefaceRecyclerV;
    }

    @Override
    public void run() {
        this.owner.setupRecyclerView();
    }
}
