/*
 * Scrolls the fragment's scale strip to match the current scale. An index above 2 goes to x
 * 1000000. Lower indices go to x 0, except that under Persian they also go to x 1000000.
 */
package com.media.editor.material.audio;

import com.media.editor.util.LanguageUtil;

class ScrollToEndRunnable implements Runnable {
    final ResScaleFragment owner;

    ScrollToEndRunnable(ResScaleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.curScale.index > 2)
                owner.scrollView.smoothScrollTo(1000000, 0);
            else {
                if (LanguageUtil.isPersian()) {
                    owner.scrollView.smoothScrollTo(1000000, 0);
                } else {
                    owner.scrollView.smoothScrollTo(0, 0);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the posted task never throws.
            e.printStackTrace();
        }
    }
}
