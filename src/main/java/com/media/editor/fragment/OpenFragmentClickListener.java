/*
 * On click, hides the compose screen's share layout when it exists and opens VideoPlayerFragment
 * for the owner's videoPath through FragmentRouter, with all four int arguments set to 0.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.material.fragment.VideoPlayerFragment;

class OpenFragmentClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    OpenFragmentClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        if (owner.shareLayout != null) owner.shareLayout.setVisibility(View.GONE);
        FragmentRouter.showFragment(VideoPlayerFragment.newInstance(owner.videoPath), 0, 0, 0, 0);
    }
}
