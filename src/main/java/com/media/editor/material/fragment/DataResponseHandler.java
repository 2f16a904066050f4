package com.media.editor.material.fragment;

import com.media.editor.http.HttpCallback;

class DataResponseHandler extends HttpCallback {
    final StickerStoreFragment owner;

    DataResponseHandler(StickerStoreFragment fragment) {
        super();
        this.owner = fragment;
    }

    /**
     * Relays the HTTP result to the store fragment.
     */
    @Override
    public void onResponse(String response) {
        // The body is kept so getPackageUrl can hand it to another store page.
        this.owner.listUrl = response;
        this.owner.loadStickers(response, false);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failure passes null, so loadStickers must accept a null response.
        this.owner.loadStickers(null, false);
    }
}
