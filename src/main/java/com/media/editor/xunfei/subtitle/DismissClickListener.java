/*
 * Closes the shared controller fragment by calling its dismiss method each time the bound view is
 * clicked.
 */
package com.media.editor.xunfei.subtitle;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FragmentProvider controller;

    DismissClickListener(FragmentProvider controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.dismiss();
    }
}
