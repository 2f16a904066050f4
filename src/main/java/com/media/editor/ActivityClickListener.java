package com.media.editor;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    final MainActivity activity;
    final boolean flag;
    final String message;

    ActivityClickListener(MainActivity paramMainActivity, boolean paramBoolean, String paramString) {
        this.activity = paramMainActivity;
        this.flag = paramBoolean;
        this.message = paramString;
    }

    @Override
    public void onClick(View paramView) {
        // Forwards the flag and path to MainActivity.deleteProject, then dismisses the clip-loss
        // dialog.
        this.activity.deleteProject(this.flag, this.message);
        this.activity.clipLossDialog.dismiss();
    }
}
