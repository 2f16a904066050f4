package com.media.editor.guide.fragment;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the looping g3 animation of the guide page; the page takes no step of its own when
 * the animation starts, repeats or ends.
 */
class TwoEditAnimationListener extends AnimatorListenerAdapter {

    final GuideLiteFragmentTwo mFragment;

    TwoEditAnimationListener(GuideLiteFragmentTwo fragment) {
        this.mFragment = fragment;
    }
}
