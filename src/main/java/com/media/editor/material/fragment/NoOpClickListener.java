/*
 * Click listener for an OutlineFragment whose onClick takes no action on any tap.
 */
package com.media.editor.material.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final OutlineFragment fragment;

    NoOpClickListener(OutlineFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
    }
}
