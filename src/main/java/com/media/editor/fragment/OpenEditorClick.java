/*
 * On any click, passes the owning AudioExtractTrimFragment to FragmentRouter.addFragment, so the
 * listener must be built with that fragment.
 */
package com.media.editor.fragment;

import android.view.View;

class OpenEditorClick implements View.OnClickListener {
    OpenEditorClick(AudioExtractTrimFragment audioExtractTrimFragment) {
        this.owner = audioExtractTrimFragment;
    }

    final AudioExtractTrimFragment owner;

    @Override
    public void onClick(View view) {
        FragmentRouter.addFragment(owner);
    }
}
