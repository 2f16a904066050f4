/*
 * On click, takes the fragment's network-error layout out of layout with GONE and then has the
 * StickerTabFragment reload its animation data.
 */
package com.media.editor.material.fragment;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final StickerTabFragment fragment;

    HideClickListener(StickerTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.netErrorLayout.setVisibility(View.GONE);
        fragment.loadAnimationData();
    }
}
