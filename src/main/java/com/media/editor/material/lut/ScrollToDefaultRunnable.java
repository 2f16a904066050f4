/*
 * Places the fragment's horizontal scale at BaseScaleView's defaultRight position, with 0 as the
 * second argument, when posted and run.
 */
package com.media.editor.material.lut;

import com.media.editor.view.scaleview.BaseScaleView;

class ScrollToDefaultRunnable implements Runnable {

    final LutDialogFragment fragment;

    ScrollToDefaultRunnable(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.horizontalScale.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultRight, 0);
    }
}
