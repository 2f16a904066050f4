/*
 * Click handler whose tap does nothing; it keeps the compose fragment but never reads it.
 */
package com.media.editor.fragment;

import android.view.View;

class CompleteNoOpClickListener implements View.OnClickListener {

    final ComposeFragment composeFragment;

    CompleteNoOpClickListener(ComposeFragment composeFragment) {
        this.composeFragment = composeFragment;
    }

    @Override
    public void onClick(View v) {
    }
}
