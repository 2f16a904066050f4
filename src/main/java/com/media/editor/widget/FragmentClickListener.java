/*
 * Click listener that hands its fragment to BaseContextFragment.addFragment on every click,
 * whichever view was clicked.
 */
package com.media.editor.widget;

import android.view.View;

import com.media.editor.base.BaseContextFragment;

class FragmentClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    FragmentClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseContextFragment.addFragment(fragment);
    }
}
