/*
 * Listens for a fragment's visibility changes but reacts to neither showing nor hiding, so
 * attaching it has no effect.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.helper.FragmentHelper;

class BottomContainerCallback implements FragmentHelper.FragmentVisibilityListener {

    final SubtitleEditFragment fragment;
    BottomContainerCallback(SubtitleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {

    }
};
