package com.media.editor.guide.fragment;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the looping g2 animation of the guide page; the page takes no step of its own when
 * the animation starts, repeats or ends.
 */
class OneDragAnimationListener extends AnimatorListenerAdapter {

    final GuideLiteFragmentOne mFragment;

    OneDragAnimationListener(GuideLiteFragmentOne fragment) {
        this.mFragment = fragment;
    }
}
