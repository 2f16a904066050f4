/*
 * Click handler that asks the compose fragment to re-edit its project, only when
 * MediaApplication.isOverSea() is false; otherwise the click does nothing.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;

class ProtectedClickListener implements View.OnClickListener {
    final ComposeFragment host;

    ProtectedClickListener(ComposeFragment composeFragment) {
        host = composeFragment;
    }

    @Override
    public void onClick(View v) {
        if (MediaApplication.isOverSea()) {
            return;
        }
        host.reEditProject();
    }
}
