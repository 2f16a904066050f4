/*
 * Forwards a tap on an animation row to the adapter's click listener with the position fixed at
 * bind time, only while items are enabled and a listener is set.
 */
package com.media.editor.material.adapter;

import android.view.View;

class AnimationClickListener implements View.OnClickListener {

    final MaterialAnimationAdapter adapter;
    final int position;

    AnimationClickListener(MaterialAnimationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.enabled && adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position);
        }
    }
}
