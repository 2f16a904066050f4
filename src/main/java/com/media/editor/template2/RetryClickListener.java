/*
 * Click handler for the error view's retry button; it runs the fragment's pendingRetryAction when
 * one is set and otherwise does nothing.
 */
package com.media.editor.template2;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TemplateFragment fragment;

    RetryClickListener(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.pendingRetryAction != null) {
            fragment.pendingRetryAction.run();
        }
    }
}
