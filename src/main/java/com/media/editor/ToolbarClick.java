package com.media.editor;

import android.view.View;

class ToolbarClick implements View.OnClickListener {
    final MainActivity activity;

    ToolbarClick(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Only dismisses the clip-loss dialog; nothing is deleted.
        this.activity.clipLossDialog.dismiss();
    }
}
