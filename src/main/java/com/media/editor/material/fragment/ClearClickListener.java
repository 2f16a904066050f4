/*
 * After a network error, hides the error layout and reloads the animation list.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final VideoAnimFragment fragment;

    ClearClickListener(VideoAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.netErrorLayout.setVisibility(View.GONE);
        // hasData is static, so clearing it affects every VideoAnimFragment. It is cleared before
        // refreshList runs.
        VideoAnimFragment.hasData = false;
        fragment.refreshList();
    }
};
