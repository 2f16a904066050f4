/*
 * Click handler that hides the compose fragment's toast layout when the layout exists and is
 * visible; otherwise the tap changes nothing.
 */
package com.media.editor.fragment;

import android.view.View;

class HideCaptionClickListener implements View.OnClickListener {
    final ComposeFragment composeFragment;

    HideCaptionClickListener(ComposeFragment composeFragment) {
        this.composeFragment = composeFragment;
    }

    @Override
    public void onClick(View v) {
        if (null != composeFragment.toastLayout && composeFragment.toastLayout.getVisibility() == View.VISIBLE) {
            composeFragment.toastLayout.setVisibility(View.GONE);
        }
    }
}
