/*
 * Feeds an HTTP result to StickerStoreFragment. A response is stored as bannerUrl and passed to
 * loadStickers with true, and a failure calls loadStickers with null and true.
 */
package com.media.editor.material.fragment;

import com.media.editor.http.HttpCallback;

class TypefaceRefreshCallback extends HttpCallback {
    final StickerStoreFragment loader;

    TypefaceRefreshCallback(StickerStoreFragment stickerStoreFragment) {
        this.loader = stickerStoreFragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        this.loader.loadStickers(null, true);
    }

    @Override
    public void onResponse(String data) {
        this.loader.bannerUrl = data;
        this.loader.loadStickers(data, true);
    }
}
