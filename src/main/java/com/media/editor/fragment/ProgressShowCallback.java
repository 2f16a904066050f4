/*
 * Delayed task that, once its delay has passed, makes the owner's loading root visible and starts
 * the loading animation.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.helper.DelayedTask;

class ProgressShowCallback extends DelayedTask {

    final AudioExtractPreviewFragment owner;

    ProgressShowCallback(AudioExtractPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDelayed() {
        owner.loadingRootView.setVisibility(View.VISIBLE);
        owner.loadingView.startLoading();
    }
}
