/*
 * Click listener that, on each click, passes the held VideoPlayerFragment to
 * FragmentRouter.addFragment; the clicked view is not read.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.FragmentRouter;

class ContainerDismissClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;

    ContainerDismissClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        FragmentRouter.addFragment(fragment);
    }
}
