/*
 * Click handler that reruns the fragment's retryAction when one is set; with none set, the click
 * does nothing.
 */
package com.media.editor.mainedit;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TemplateRvFragment fragment;

    RetryClickListener(TemplateRvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.retryAction != null) {
            fragment.retryAction.run();
        }
    }
}
