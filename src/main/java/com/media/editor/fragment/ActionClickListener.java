package com.media.editor.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ComposeFragment owner;
    ActionClickListener(ComposeFragment owner) {this.owner = owner; }

    @Override
    public void onClick(View v) {
        // The uninstall notice is closed; nothing else happens.
        owner.uninstallDialog.dismiss();
    }
}
