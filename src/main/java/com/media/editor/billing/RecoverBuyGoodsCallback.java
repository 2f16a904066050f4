/*
 * Receives the server's answer during a purchase restore and posts both outcomes to the manager's
 * handler. A failure goes to RecoverFailureRunnable with the error text, and a response goes to
 * RecoverConsumeRunnable; neither outcome starts a new purchase.
 */
package com.media.editor.billing;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;

class RecoverBuyGoodsCallback extends HttpCallback {
    final RecoverPurchaseQueryCallback owner;

    RecoverBuyGoodsCallback(RecoverPurchaseQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int i, String errMsg) {
        Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-recoverBuyGoods-onFailure-code->" + i + "-errMsg->" + errMsg);
        owner.manager.handler.post(new RecoverFailureRunnable(this, errMsg));
    }

    @Override
    public void onResponse(String response) {
        Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-recoverBuyGoods-response->" + response);
        owner.manager.handler.post(new RecoverConsumeRunnable(this, response));
    }
}
