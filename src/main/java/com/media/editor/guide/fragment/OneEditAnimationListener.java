package com.media.editor.guide.fragment;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the looping g1 animation of the guide page; the page takes no step of its own when
 * the animation starts, repeats or ends.
 */
class OneEditAnimationListener extends AnimatorListenerAdapter {

    final GuideLiteFragmentOne mFragment;

    OneEditAnimationListener(GuideLiteFragmentOne fragment) {
        this.mFragment = fragment;
    }
}
