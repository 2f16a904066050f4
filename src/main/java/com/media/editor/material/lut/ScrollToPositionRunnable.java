/*
 * Places the fragment's horizontal scale at the defaultRight position, with the stored position as
 * the second argument, when run; the value is fixed when the runnable is created.
 */
package com.media.editor.material.lut;

import com.media.editor.view.scaleview.BaseScaleView;

class ScrollToPositionRunnable implements Runnable {

    final LutDialogFragment fragment;
    final int position;

    ScrollToPositionRunnable(LutDialogFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.horizontalScale.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultRight, position);
    }
}
