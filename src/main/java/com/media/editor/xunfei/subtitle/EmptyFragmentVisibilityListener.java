/*
 * Visibility listener whose hidden and shown callbacks do nothing; SubtitleStyleFragment installs
 * it on its bottom-panel FragmentHelper.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.material.helper.FragmentHelper;

class EmptyFragmentVisibilityListener implements FragmentHelper.FragmentVisibilityListener {

    final SubtitleStyleFragment owner;

    EmptyFragmentVisibilityListener(SubtitleStyleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onShown() {

    }

}
