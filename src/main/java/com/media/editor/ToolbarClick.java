package com.media.editor;

import android.view.View;

class ToolbarClick implements View.OnClickListener {
    final MainActivity activity;

    ToolbarClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses the clip-loss dialog; nothing is deleted.
        this.activity.clipLossDialog.dismiss();
    }
}
