package com.media.editor;

import android.view.View;

class DeleteProjectClickListener implements View.OnClickListener {
    final MainActivity activity;
    final boolean fromDraft;
    final String path;

    DeleteProjectClickListener(MainActivity mainActivity, boolean fromDraft, String path) {
        this.activity = mainActivity;
        this.fromDraft = fromDraft;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // Forwards the draft flag and path to MainActivity.deleteProject, then dismisses the
        // clip-loss dialog.
        this.activity.deleteProject(this.fromDraft, this.path);
        this.activity.clipLossDialog.dismiss();
    }
}
