/*
 * Receives the server's VIP status reply. A response is handed to
 * GooglePlayManagerImpl.postVipBuyInfo; a failure is only logged, so the manager's VIP state stays
 * as it was.
 */
package com.media.editor.billing;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;

class VipAbleCallback extends HttpCallback {
    final GooglePlayManagerImpl vipManager;

    VipAbleCallback(GooglePlayManagerImpl base) {
        this.vipManager = base;
    }

    @Override
    public void onFailure(int i, String errMsg) {
        Logger2.i("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-getVipAbleFromServer-onFailure->" + "-code->" + i + "-errMsg->" + errMsg);
    }

    @Override
    public void onResponse(String response) {
        Logger2.i("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-getVipAbleFromServer-onResponse->" + "-response->" + response);
        vipManager.postVipBuyInfo(response);
    }
}
