package com.media.editor.homepage.credit;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Posted by CreditProfileNetHelper.showResult. It hides the bar, if one was passed, and then
 * forwards position and text to the owner's listener.
 */
class ProgressHideTask implements Runnable {
    final ProgressBar progressBar;
    final int position;
    final String text;
    final CreditProfileNetHelper owner;

    ProgressHideTask(CreditProfileNetHelper owner, ProgressBar progressBar, int position, String text) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.position = position;
        this.text = text;
    }

    @Override
    public void run() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The listener is read when the task runs, not when it is posted, so a listener set in
        // between still gets the result.
        if (owner.responseListener != null) {
            owner.responseListener.onResult(position, text);
        }
    }
}
