/*
 * Sends every click on its view straight to the compose fragment's backToHome.
 */
package com.media.editor.fragment;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ComposeFragment host;

    ButtonClickListener(ComposeFragment composeFragment) {
        host = composeFragment;
    }

    @Override
    public void onClick(View v) {
        host.backToHome();
    }
}
