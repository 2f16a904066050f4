package com.media.editor.material.fragment;

import com.media.editor.http.HttpCallback;

class StickerListCallback extends HttpCallback {
    final StickerStoreFragment owner;

    StickerListCallback(StickerStoreFragment stickerStoreFragment) {
        this.owner = stickerStoreFragment;
    }

    /**
     * A failure still calls the loader, with null in place of the body, so both outcomes share one
     * path.
     */
    public void onFailure(int i, String s) {
        this.owner.loadStickers(null, true);
    }

    public void onResponse(String s) {
        // The body is kept so getBannerUrl can hand it to another store page.
        this.owner.bannerUrl = s;
        this.owner.loadStickers(s, true);
    }
}
