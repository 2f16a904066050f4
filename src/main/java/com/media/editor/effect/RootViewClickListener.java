package com.media.editor.effect;

import android.view.View;

/**
 * A tap beside the media closes the detail page, as the back key does.
 */
class RootViewClickListener implements View.OnClickListener {
    private final MediaDetailFragment fragment;

    RootViewClickListener(MediaDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
