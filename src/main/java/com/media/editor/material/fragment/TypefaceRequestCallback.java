/*
 * Feeds an HTTP result to StickerStoreFragment. A response is stored as listUrl and passed to
 * loadStickers with false, and a failure calls loadStickers with null and false.
 */
package com.media.editor.material.fragment;

import com.media.editor.http.HttpCallback;

class TypefaceRequestCallback extends HttpCallback {
    final StickerStoreFragment loader;

    TypefaceRequestCallback(StickerStoreFragment stickerStoreFragment) {
        this.loader = stickerStoreFragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        this.loader.loadStickers(null, false);
    }

    @Override
    public void onResponse(String data) {
        this.loader.listUrl = data;
        this.loader.loadStickers(data, false);
    }
}
