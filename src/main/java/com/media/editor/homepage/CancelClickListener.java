/*
 * Dismisses the delete confirmation dialog held by the owning fragment, which it reaches through
 * the ProjectActionListener given at construction.
 */
package com.media.editor.homepage;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ProjectActionListener onMenuClickListener;
    CancelClickListener(ProjectActionListener listener) {
        onMenuClickListener = listener;
    }
    @Override
    public void onClick(View v) {
        onMenuClickListener.fragment.confirmDialog.dismiss();
    }
}
