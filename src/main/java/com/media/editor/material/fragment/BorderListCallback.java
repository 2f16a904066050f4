/*
 * Receives the loaded border list and hands it to the UI thread through a
 * BorderListUpdateRunnable; onEmpty does nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.BorderBean;
import com.media.editor.material.download2.BorderLoader;

import java.util.List;

class BorderListCallback implements BorderLoader.LoadCallback {
    final BorderFragment owner;

    BorderListCallback(BorderFragment borderFragment) {
        this.owner = borderFragment;
    }

    @Override
    public void onLoaded(List<BorderBean> list) {
        // A detached fragment has no activity, so the loaded list is dropped in that case.
        if (this.owner.getActivity() != null) {
            this.owner.getActivity().runOnUiThread(
                    new BorderListUpdateRunnable(this, list));
        }
    }

    @Override
    public void onEmpty() {
    }
}
