/*
 * Forwards each item click from the video animation adapter to the owning VideoAnimFragment's
 * onItemClicked, passing the position and view unchanged.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adapter.VideoAnimAdapter;

class AnimItemClickListener implements VideoAnimAdapter.VideoAnimClickListener {
    final VideoAnimFragment owner;

    AnimItemClickListener(VideoAnimFragment videoAnimFragment) {
        this.owner = videoAnimFragment;
    }

    @Override
    public void onItemClick(int i, View view) {
        this.owner.onItemClicked(i, view);
    }
}
