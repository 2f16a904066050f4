/*
 * Runs the cancel action supplied at construction when the view is clicked; a null action makes
 * the click do nothing.
 */
package com.media.editor.util;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {

    RunnableClickListener(LoadingDialog dialog, Runnable cancelAction) {
        this.dialog = dialog;
        this.cancelAction = cancelAction;
    }

    final LoadingDialog dialog;

    final Runnable cancelAction;

    @Override
    public void onClick(View view) {
        if (this.cancelAction != null)
            this.cancelAction.run();
    }
}
