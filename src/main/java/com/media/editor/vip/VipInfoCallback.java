/*
 * Passes a successful reply body straight to the fragment's loadStickers; failures are ignored, so
 * nothing is loaded.
 */
package com.media.editor.vip;

import com.media.editor.http.HttpCallback;

class VipInfoCallback extends HttpCallback {
    final VipFragment owner;

    VipInfoCallback(VipFragment vf) {
        this.owner = vf;
    }

    public void onResponse(String result) {
        this.owner.loadStickers(result);
    }

    public void onFailure(int statusCode, String reason) {
    }
}
