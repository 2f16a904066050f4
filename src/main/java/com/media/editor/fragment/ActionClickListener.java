package com.media.editor.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ComposeFragment owner;
    ActionClickListener(ComposeFragment owner) {this.owner = owner; }

    @Override
    public void onClick(View v) {
        // Forwards the click. A null actionCallback throws here.
        owner.actionCallback.onAction();
    }
}
