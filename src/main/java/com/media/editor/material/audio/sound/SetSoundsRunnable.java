/*
 * Main-thread step of a successful category load: builds the tabs and pages from the parsed list,
 * then hides the fragment's error layout, so a retry after a failure clears it.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

import java.util.List;

class SetSoundsRunnable implements Runnable {
    private final CategoryCallback callback;
    private final List list;

    SetSoundsRunnable(CategoryCallback categoryCallback, List list) {
        this.callback = categoryCallback;
        this.list = list;
    }

    @Override
    public void run() {
        this.callback.owner.showCategories(this.list);
        if (callback.owner.errorLayout != null) {
            callback.owner.errorLayout.setVisibility(View.GONE);
        }
    }
}
