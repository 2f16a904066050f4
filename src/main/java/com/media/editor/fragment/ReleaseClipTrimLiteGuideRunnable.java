/*
 * Runnable that hides the owner's clip-trim lite guide and clears the field, doing nothing when it
 * is null. When refresh is set, it calls GuideSpInfoUtils's text-trim reset rather than the
 * clip-trim one.
 */
package com.media.editor.fragment;

import com.media.editor.util.GuideSpInfoUtils;

class ReleaseClipTrimLiteGuideRunnable implements Runnable {
    final FrameSlideFragment owner;
    final boolean refresh;

    ReleaseClipTrimLiteGuideRunnable(FrameSlideFragment owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (owner.clipTrimLiteGuide == null) {
            return;
        }
        owner.clipTrimLiteGuide.hide();
        owner.clipTrimLiteGuide = null;
        if (refresh) {
            GuideSpInfoUtils.getInstance().resetTextTrimGuide();
        }
    }
}
