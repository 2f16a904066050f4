package com.media.editor.mainedit;

import android.view.View;

class TemplateClickListener2 implements View.OnClickListener {
    final TemplateListFragment2 fragment;
    TemplateClickListener2(TemplateListFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Runs whatever callback the fragment holds at click time. It does nothing when none is
        // set.
        if (null != fragment.pendingCallback) {
            fragment.pendingCallback.run();
        }
    }
}
