/*
 * Click handler that closes MainActivity's version dialog if one is open and clears the field. It
 * then logs a crash-feedback event and opens the feedback web page with an empty argument.
 */
package com.media.editor;

import android.view.View;

import com.media.editor.util.EventLogger;
import com.media.editor.widget.WebViewFragment;

class CrashFeedbackClick implements View.OnClickListener {
    final MainActivity activity;

    CrashFeedbackClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.versionDialog != null) {
            this.activity.versionDialog.dismiss();
            this.activity.versionDialog = null;
        }
        EventLogger.logEvent(this.activity, "ve_all_crash_feedback");
        WebViewFragment.newFeedbackInstance(this.activity, "");
    }
}
