/*
 * Receives LutBitmapProcessor progress and hands the UI work to TaskPoster. Each processed type
 * posts an ExpandStateRunnable, and completion posts an ExpandFirstRunnable.
 */
package com.media.editor.material.newlut;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.helper.LutBitmapProcessor;

import common.TaskPoster;

class ItemChangeListener implements LutBitmapProcessor.ProcessCallback {
    final NewLutFragment fragment;

    ItemChangeListener(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemProcessed(int typeIndex, int state) {
        // Per-type results are dropped once the fragment is no longer alive. onFinished posts
        // without this check, and the runnable it posts only tests viewCreated.
        if (!MaterialBaseHelper.isFragmentAlive(fragment)) {
            return;
        }

        TaskPoster.postTask(new ExpandStateRunnable(this, state, typeIndex));
    }

    @Override
    public void onFinished() {
        TaskPoster.postTask(new ExpandFirstRunnable(this));
    }
}
