/*
 * Click listener that, on each click, passes the held DecorationFragment to
 * FragmentRouter.addFragment; the clicked view is not read.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.FragmentRouter;

class DialogDismissClickListener implements View.OnClickListener {
    final DecorationFragment fragment;

    DialogDismissClickListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        FragmentRouter.addFragment(fragment);
    }
}
