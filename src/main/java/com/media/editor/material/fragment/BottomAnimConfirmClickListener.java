/*
 * Forwards a bottom confirm click to whichever child editors exist, clicking each present
 * animation or focus fragment's confirm button programmatically.
 */
package com.media.editor.material.fragment;

import android.view.View;

class BottomAnimConfirmClickListener implements View.OnClickListener {
    final EditBottomAnimFragment fragment;

    BottomAnimConfirmClickListener(EditBottomAnimFragment editbottomanimfragment) {
        fragment = editbottomanimfragment;
    }

    @Override
    public void onClick(View view) {
        // Batch mode is cleared first, so it is already off when the children's confirm handlers
        // run.
        fragment.setBatchMode(false);
        if (fragment.animFragment != null) {
            fragment.animFragment.titleBarHelper.getConfirmButton().performClick();
        }
        if (fragment.focusFragment != null) {
            fragment.focusFragment.titleBar.getConfirmButton().performClick();
        }
    }
}
