/*
 * Retry click handler that reruns the fragment's pendingCallback, and does nothing when none is
 * set.
 */
package com.media.editor.mainedit;

import android.view.View;

class TemplateListRetryClickListener implements View.OnClickListener {
    final TemplateCategoryFragment fragment;
    TemplateListRetryClickListener(TemplateCategoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if (null != fragment.pendingCallback) {
            fragment.pendingCallback.run();
        }
    }
}
