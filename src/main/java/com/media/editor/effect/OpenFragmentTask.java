/*
 * Delayed task from InterstitialAdListener that routes the listener's fragment back through
 * FragmentRouter.addFragment.
 */
package com.media.editor.effect;

import com.media.editor.fragment.FragmentRouter;

class OpenFragmentTask implements Runnable {
    private final InterstitialAdListener parent;

    OpenFragmentTask(InterstitialAdListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        FragmentRouter.addFragment(parent.fragment);
    }
}
