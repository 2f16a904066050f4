/*
 * A click runs the fragment's retryAction if one is set, and does nothing when it is null.
 */
package com.media.editor.template;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TemplateFragment fragment;

    ActionClickListener(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.retryAction != null) {
            fragment.retryAction.run();
        }
    }
}
