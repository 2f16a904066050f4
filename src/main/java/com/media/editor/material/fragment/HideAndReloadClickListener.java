/*
 * On click, hides the fragment's retry layout with INVISIBLE, which keeps its space, and then asks
 * the StickerTabFragment to load its animation data again.
 */
package com.media.editor.material.fragment;

import android.view.View;

class HideAndReloadClickListener implements View.OnClickListener {
    final StickerTabFragment fragment;

    HideAndReloadClickListener(StickerTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.retryLayout.setVisibility(View.INVISIBLE);
        fragment.loadAnimationData();
    }
}
