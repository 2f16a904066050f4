/*
 * Runnable that hides the owner's clip-trim guide and drops the reference, doing nothing when the
 * guide is null. When refresh is set, it also calls GuideSpInfoUtils to reset the clip-trim guide.
 */
package com.media.editor.fragment;

import com.media.editor.util.GuideSpInfoUtils;

class ReleaseClipTrimGuideRunnable implements Runnable {
    final FrameSlideFragment owner;
    final boolean refresh;

    ReleaseClipTrimGuideRunnable(FrameSlideFragment owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (owner.clipTrimGuide == null) {
            return;
        }
        owner.clipTrimGuide.hide();
        owner.clipTrimGuide = null;
        if (refresh) {
            GuideSpInfoUtils.getInstance().resetClipTrimGuide();
        }
    }
}
